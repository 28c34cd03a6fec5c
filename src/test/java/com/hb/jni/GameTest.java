/*
 * Exercises GameWindow and the JSON command bridge JniInterface.jniCCallJava under Robolectric. A
 * command is a JSON object whose "function" field picks the action, and the call returns either a
 * JSON string answer or null. Each event the Java side sends to the game appears as one JSON line
 * in the output captured by AppTestSupport, so tests compare that text. Further tests cover the
 * positioned web view, local pushes through AlarmManager and AlarmReceiver, restart and exit, and
 * Notify.
 */
package com.hb.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.hb.db.AlarmReceiver;
import com.hb.db.AppTestSupport;
import com.hb.db.GameWindow;
import com.hb.db.R;
import com.hb.utility.Notify;

import java.util.Locale;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class GameTest extends AppTestSupport {
    private Application app;
    private ActivityController<GameWindow> controller;
    private GameWindow game;

    /**
     * A fresh GameWindow is created and resumed before each test; commands that open pages or web
     * views act on it.
     */
    @Before
    public void startGame() {
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(GameWindow.class).setup();
        game = controller.get();
    }

    /**
     * Sends one command string to the bridge and returns its answer unchanged, null included.
     */
    private static String call(String json) {
        return JniInterface.jniCCallJava(json);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(app.NOTIFICATION_SERVICE));
    }

    /**
     * Returns the next scheduled alarm without removing it, or null when none is left; the stop
     * and restart tests rely on this.
     */
    private ScheduledAlarm nextAlarm() {
        return shadowOf((AlarmManager) app.getSystemService(app.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    @Test
    public void gameWindowShowsTheGlViewAndReportsFocus() {
        // The GL surface is the first child of the content view.
        assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // Each focus change reaches the game as its own event, in order, with a newline between
        // the two.
        controller.windowFocusChanged(true);
        controller.windowFocusChanged(false);

        assertTrue(printed().contains("{\"function\":\"handleOnWindowFocusChanged\",\"hasFocus\":true}\n"
                + "{\"function\":\"handleOnWindowFocusChanged\",\"hasFocus\":false}"));
    }

    @Test
    public void eachEventReachesTheGame() {
        JniInterfaceApi api = JniInterface.getInstance();
        api.setOfferWallFlag(1);
        api.setOfferWallPoints(0, "gold", 5);
        api.setDeviceInfo("d", "m", "a", "");
        // Each of these returns whether the event was handed over, and all of them must be true.
        boolean[] handedOver = {
                api.facebookFeedResult(2), api.facebookGetUserInfoResult("fb"), api.facebookInviteResult(0, "[1]"),
                api.amazonPurchaseFailed(), api.amazonPurchaseSuccess("p", "r"), api.gpPurchaseFailed(),
                api.gpPurchaseSuccess("{}", "sig"), api.googleplusGetUserInfoResult("g"),
                api.getIpByDomainSuccess("1.2.3.4"), api.getIpByDomainFailed(), api.setFastIp("x.example")};
        api.gpUpdateSkuDetailsSuccess("[]");
        api.gpUpdateSkuDetailsFailed();

        for (boolean b : handedOver) {
            assertTrue(b);
        }
        // The comparison is on exact text, so it checks both order and field names. For example,
        // gpPurchaseSuccess sends its first argument under sku and its second under orderId. The
        // two gpUpdateSkuDetails events come last because they were sent last.
        assertEquals("{\"function\":\"setOfferWallFlag\",\"flag\":1}\n"
                + "{\"function\":\"setOfferWallPoints\",\"result\":0,\"rewardType\":\"gold\",\"rewardPoints\":5}\n"
                + "{\"function\":\"setDeviceInfo\",\"deviceId\":\"d\",\"deviceMac\":\"m\",\"androidId\":\"a\",\"adid\":\"\"}\n"
                + "{\"function\":\"facebookFeedResult\",\"errId\":2}\n"
                + "{\"function\":\"facebookGetUserInfoResult\",\"userID\":\"fb\"}\n"
                + "{\"function\":\"facebookInviteResult\",\"errId\":0,\"inviteList\":\"[1]\"}\n"
                + "{\"function\":\"amazonPurchaseFailed\"}\n"
                + "{\"function\":\"amazonPurchaseSuccess\",\"userId\":\"p\",\"receiptId\":\"r\"}\n"
                + "{\"function\":\"gpPurchaseFailed\"}\n"
                + "{\"function\":\"gpPurchaseSuccess\",\"sku\":\"{}\",\"orderId\":\"sig\"}\n"
                + "{\"function\":\"googleplusGetUserInfoResult\",\"userID\":\"g\"}\n"
                + "{\"function\":\"getIpByDomainSuccess\",\"ip\":\"1.2.3.4\"}\n"
                + "{\"function\":\"getIpByDomainFailed\"}\n"
                + "{\"function\":\"setFastIp\",\"ip\":\"x.example\"}\n"
                + "{\"function\":\"gpUpdateSkuDetailsSuccess\",\"detailsList\":\"[]\"}\n"
                + "{\"function\":\"gpUpdateSkuDetailsFailed\"}\n", printed());
    }

    @Test
    public void deviceAndAppFactsAnswer() throws JSONException {
        // The uuid is 36 characters of lowercase hex digits and dashes.
        assertTrue(call("{\"function\":\"getUUID\"}").matches("\\{\"uuid\":\"[0-9a-f-]{36}\"\\}"));
        assertEquals("{\"version\":\"" + Build.VERSION.RELEASE + "\"}", call("{\"function\":\"getAndroidVer\"}"));
        // The command name is given in upper case here and is still answered.
        assertEquals("{\"version\":\"1.6.6\"}", call("{\"function\":\"GETAPPVER\"}"));
        assertEquals("{\"channel\":\"taptap\"}", call("{\"function\":\"getChannel\"}"));
        assertEquals("{\"country\":\"" + Locale.getDefault().getCountry() + "\"}", call("{\"function\":\"getCountry\"}"));
        assertEquals("{\"model\":\"" + Build.MODEL + "\"}", call("{\"function\":\"getModel\"}"));
        assertEquals("{\"width\":" + game.getResources().getDisplayMetrics().widthPixels + "}", call("{\"function\":\"getDisplayWidth\"}"));
        assertEquals("{\"height\":" + game.getResources().getDisplayMetrics().heightPixels + "}", call("{\"function\":\"getDisplayHeight\"}"));
        assertEquals("{\"state\":true}", call("{\"function\":\"getConnectState\"}"));
        assertEquals("{\"zone\":\"" + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) + "\"}", call("{\"function\":\"getTimeZone\"}"));
        // The answer is parsed instead of compared as text, so any escaping of characters in a
        // zone ID, such as the slash, does not affect the check.
        assertEquals(TimeZone.getDefault().getID(), new JSONObject(call("{\"function\":\"getTimeZoneID\"}")).getString("zone"));
        // Here the tracking flag answers -1 and the advertising ID answers an empty object.
        assertEquals("{\"ID\":-1}", call("{\"function\":\"isLimitGoogleAdTrackingEnabled\"}"));
        assertEquals("{}", call("{\"function\":\"getGoogleAdvertisingID\"}"));
    }

    @Test
    public void languageKeepsTheRegionForChineseOnly() {
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.ENGLISH);
            // Other languages drop the region but Chinese keeps it, so traditional Chinese gives
            // zh_TW.
            assertEquals("{\"language\":\"en\"}", call("{\"function\":\"getLanguage\"}"));
            Locale.setDefault(Locale.TRADITIONAL_CHINESE);
            assertEquals("{\"language\":\"zh_TW\"}", call("{\"function\":\"getLanguage\"}"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void sourceIsThePidElseTheReferrer() {
        // With neither preference set, the answer is an empty object.
        assertEquals("{}", call("{\"function\":\"getSource\"}"));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("referrer", "ads").commit();
        assertEquals("{\"source\":\"ads\"}", call("{\"function\":\"getSource\"}"));
        // Once pid is stored, it wins over the referrer stored earlier. commit writes
        // synchronously, so the next call sees each value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pid", "p7").commit();
        assertEquals("{\"source\":\"p7\"}", call("{\"function\":\"getSource\"}"));
    }

    @Test
    public void pagesMailAndShareOpenTheirApps() {
        // openUrl gives no answer and starts a view of the URL.
        assertNull(call("{\"function\":\"openUrl\",\"url\":\"https://news.example/\"}"));
        assertEquals("https://news.example/", shadowOf(game).getNextStartedActivity().getDataString());

        call("{\"function\":\"gotoReview\"}");
        // The review page uses the app's own package name.
        assertEquals("market://details?id=com.hb.db", shadowOf(game).getNextStartedActivity().getDataString());

        // The single mail address arrives as the first element of the EXTRA_EMAIL array.
        call("{\"function\":\"sendMail\",\"mail\":\"help@game.example\",\"subject\":\"Hi\",\"body\":\"Text\"}");
        Intent mail = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("help@game.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Text", mail.getStringExtra(Intent.EXTRA_TEXT));

        call("{\"function\":\"share\",\"title\":\"Share\",\"subject\":\"S\",\"text\":\"T\"}");
        // The share is wrapped in a chooser, and the actual send intent sits inside EXTRA_INTENT.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("S", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("T", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void webViewIsPlacedScaledAndLetterboxed() {
        // The screen is 2400x1080 and the game window 1280x720. The scale is the smaller of
        // 2400/1280 and 1080/720, which is 1.5, so the game spans 1920 pixels and leaves (2400 -
        // 1920)/2 = 240 on each side. x = 100 becomes 150, and 640x360 becomes 960x540. y counts
        // from the bottom, so the top margin is 1080 - (50 + 360) x 1.5 = 465.
        LinearLayout.LayoutParams wide = showWebView(2400, 1080);
        assertEquals(240 + 150, wide.leftMargin);
        assertEquals(465, wide.topMargin);
        assertEquals(960, wide.width);
        assertEquals(540, wide.height);
        WebView first = game.getWebView();
        assertEquals("https://page.example/", shadowOf(first).getLastLoadedUrl());

        call("{\"function\":\"refreshWebView\"}");
        // refreshWebView reloads the same view once instead of building a new one.
        assertEquals(1, shadowOf(first).getReloadInvocations());

        call("{\"function\":\"hideWebView\"}");
        // hideWebView removes the view, so getWebView returns null.
        assertNull(game.getWebView());

        // The screen is now 1280x1080. The scale is min(1, 1.5) = 1, so the 720-pixel game height
        // leaves (1080 - 720)/2 = 180 above and below. The top margin is 180 + 720 - (50 + 360) =
        // 490, the left margin stays 100 and the width stays 640.
        LinearLayout.LayoutParams tall = showWebView(1280, 1080);
        assertEquals(100, tall.leftMargin);
        assertEquals(310 + 180, tall.topMargin);
        assertEquals(640, tall.width);
        // Showing the view again after hiding it builds a new WebView.
        assertNotSame(first, game.getWebView());
    }

    private LinearLayout.LayoutParams showWebView(int screenWidth, int screenHeight) {
        // The display size is set before the command, so the layout is computed from it.
        ShadowDisplay display = shadowOf(game.getWindowManager().getDefaultDisplay());
        display.setWidth(screenWidth);
        display.setHeight(screenHeight);
        call("{\"function\":\"showWebView\",\"url\":\"https://page.example/\",\"x\":100,\"y\":50,"
                + "\"width\":640,\"height\":360,\"winWidth\":1280,\"winHeight\":720}");
        return (LinearLayout.LayoutParams) game.getWebView().getLayoutParams();
    }

    @Test
    public void localPushIsScheduledPostedAndCancelled() {
        long before = System.currentTimeMillis();
        // time is in seconds, so 60 puts the trigger 60000 ms after the call; the check bounds it
        // by the clock read before and after.
        call("{\"function\":\"startLocalPush\",\"time\":60,\"message\":\"Energy is full\",\"id\":7,\"type\":5}");
        ScheduledAlarm alarm = nextAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + 60_000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60_000);
        // Push type 5 repeats hourly.
        assertEquals(60 * 60 * 1000, alarm.getIntervalMs());

        // Fires the alarm by hand: the intent saved in its PendingIntent goes to AlarmReceiver,
        // which posts notification id 7.
        new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Notification posted = notifications().getNotification(7);
        assertEquals(app.getString(R.string.app_name), shadowOf(posted).getContentTitle());
        assertEquals("Energy is full", shadowOf(posted).getContentText());
        // Tapping the notification opens GameWindow.
        assertEquals(GameWindow.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // Stopping a different id leaves alarm 7 in place; only its own id cancels it.
        call("{\"function\":\"stopLocalPush\",\"id\":8}");
        assertEquals(alarm, nextAlarm());
        call("{\"function\":\"stopLocalPush\",\"id\":7}");
        assertNull(nextAlarm());
    }

    @Test
    public void pushIntervalFollowsItsType() {
        // Pairs of push type and repeat interval in milliseconds: 7 repeats each second, 6 each
        // minute, 4 each day and 8 each week, while 0 and 3 get an interval of 0. Type 5, hourly,
        // is covered in the test above.
        int[][] typeAndInterval = {{0, 0}, {7, 1000}, {6, 60_000}, {4, 86_400_000}, {8, 604_800_000}, {3, 0}};
        for (int[] pair : typeAndInterval) {
            call("{\"function\":\"startLocalPush\",\"time\":1,\"message\":\"m\",\"id\":3,\"type\":" + pair[0] + "}");
            assertEquals(pair[1], nextAlarm().getIntervalMs());
        }
    }

    @Test
    public void receiverDropsAlarmsWithoutMessageOrPositiveId() {
        AlarmReceiver receiver = new AlarmReceiver();
        // The dropped cases, in order: no message, id 0, no id, and a null context. A notification
        // needs both a message and an id above 0.
        receiver.onReceive(app, new Intent().putExtra("ID", 5));
        receiver.onReceive(app, new Intent().putExtra("MESSAGE", "m").putExtra("ID", 0));
        receiver.onReceive(app, new Intent().putExtra("MESSAGE", "m"));
        receiver.onReceive(null, new Intent());
        assertEquals(0, notifications().size());
    }

    @Test
    public void restartSchedulesTheGameWindowAndExits() throws InterruptedException {
        // restart schedules an alarm before the process is killed, and firing that alarm later
        // must reopen GameWindow.
        call("{\"function\":\"restart\"}");
        ScheduledAlarm alarm = nextAlarm();
        waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(game.isFinishing());

        // The restart alarm starts GameWindow in a new task and posts no notification.
        new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GameWindow.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(0, notifications().size());
    }

    @Test
    public void exitAppEndsTheRealNameSessionAndExits() throws InterruptedException {
        // exitApp answers null, ends the real-name session and kills the process.
        assertNull(call("{\"function\":\"exitApp\"}"));
        waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(game.isFinishing());
        assertTrue(printed().contains("[TapTap] real-name session ended"));
    }

    @Test
    public void setUserIdKeepsTheIds() {
        call("{\"function\":\"setUserId\",\"uid\":\"u1\",\"fbid\":\"f1\"}");
        assertEquals("u1", JniInterface.mUid);
        assertEquals("f1", JniInterface.mFbId);
        // When fbid is left out, the earlier value f1 is kept, while uid is replaced.
        call("{\"function\":\"setUserId\",\"uid\":\"u2\"}");
        assertEquals("u2", JniInterface.mUid);
        assertEquals("f1", JniInterface.mFbId);
    }

    @Test
    public void ipByDomainAnswersLater() throws InterruptedException {
        // The lookup runs in the background: the call answers null at once and the result arrives
        // later as an event.
        assertNull(call("{\"function\":\"getIPByDomain\",\"domain\":\"localhost\"}"));
        waitFor(() -> printed().contains("{\"function\":\"getIpByDomainSuccess\",\"ip\":\"127.0.0.1\"}"));
        // A name under .invalid cannot resolve, so the failure event follows.
        call("{\"function\":\"getIPByDomain\",\"domain\":\"no-such-host.invalid\"}");
        waitFor(() -> printed().contains("{\"function\":\"getIpByDomainFailed\"}"));
    }

    @Test
    public void badCommandsAnswerNull() {
        // Null, empty input, malformed JSON, a missing or empty function name, an unknown name and
        // a showWebView without its position fields all answer null, create no web view and print
        // nothing.
        assertNull(call(null));
        assertNull(call(""));
        assertNull(call("{not json"));
        assertNull(call("{}"));
        assertNull(call("{\"function\":\"\"}"));
        assertNull(call("{\"function\":\"noSuchCommand\"}"));
        assertNull(call("{\"function\":\"showWebView\",\"url\":\"https://page.example/\"}"));
        assertNull(game.getWebView());
        assertEquals("", printed());
    }

    @Test
    public void notificationsArePostedAndCancelled() {
        Intent tap = new Intent(app, GameWindow.class);
        // Both posting methods return true when the notification is posted.
        assertTrue(Notify.notifyBuilder(app, 1, R.drawable.notify, null, "tick", "Title", "Body", tap));
        assertTrue(Notify.notify(app, 2, R.drawable.notify, R.drawable.notify, "tick", "Title 2", "Body 2", tap));
        Notification built = notifications().getNotification(1);
        assertEquals("Title", shadowOf(built).getContentTitle());
        assertEquals("Body", shadowOf(built).getContentText());
        assertEquals(tap.getComponent(), shadowOf(built.contentIntent).getSavedIntent().getComponent());
        assertEquals("Title 2", shadowOf(notifications().getNotification(2)).getContentTitle());

        assertTrue(Notify.cancel(app, 1));
        assertNull(notifications().getNotification(1));
        assertTrue(Notify.cancelAll(app));
        assertEquals(0, notifications().size());
        // A null context makes notify return false.
        assertFalse(Notify.notify(null, 3, 0, 0, null, null, null, tap));
    }
}
