/*
 * Drives MainWindow under Robolectric through the launch flow: the agreement dialog, fetching the
 * TapTap path from the game server by domain and then by IP address, TapTap init, sign-in, the
 * real-name check, handing the union id to the game as its device id, and opening GameWindow. Each
 * test sets system properties before launch to shape the outcome, and stopGameServer clears them
 * afterwards. Results are checked through dialogs, stored local data, started intents and the
 * lines captured by AppTestSupport. Quit paths are checked by the process being killed.
 */
package com.hb.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import com.hb.utility.Utility;

import host.GameServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends AppTestSupport {
    /**
     * Three fields split by '|': display name, avatar address and union id. The union id later
     * shows up as Lance.mTapTapUnionid and as the game's device id.
     */
    private static final String ACCOUNT = "Ann|https://img.example/ann.png|union-42";

    /**
     * Saved when the test object is built, so that stopGameServer can restore the default after
     * domainFailureFallsBackToTheIpAddress replaces it.
     */
    private final ProxySelector systemProxies = ProxySelector.getDefault();
    private GameServer server;

    @Before
    public void startGameServer() throws Exception {
        // The server address that the launch flow must pass on to TapTap init; the assertions look
        // for it in the init line.
        System.setProperty("gameserver.taptap", "https://tds.example/server");
        server = new GameServer();
        server.proxyAllHttp();
    }

    @After
    public void stopGameServer() {
        server.stop();
        ProxySelector.setDefault(systemProxies);
        // Cleared after each test so that a property set by one test, such as a failing account,
        // does not carry over into the next.
        System.clearProperty("taptap.account");
        System.clearProperty("taptap.realname");
        System.clearProperty("gameserver.unavailable");
    }

    private MainWindow launch() {
        return Robolectric.buildActivity(MainWindow.class).setup().get();
    }

    /**
     * Storing accept=true under Agreement beforehand skips the agreement dialog, as
     * laterLaunchSkipsTheAgreement checks.
     */
    private MainWindow launchAccepted() {
        Utility.setLocalData(RuntimeEnvironment.getApplication(), "Agreement", "accept", "true");
        return launch();
    }

    /**
     * Runs the main looper until the newest alert dialog is showing with exactly this message. An
     * older dialog or a different message keeps it waiting until waitFor's ten-second limit fails
     * the test.
     */
    private static AlertDialog awaitDialog(CharSequence message) throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String text(AlertDialog dialog, int which) {
        return dialog.getButton(which).getText().toString();
    }

    /**
     * Every quit path must kill the process, finish the activity and end the real-name session.
     * The kill is waited for first because it only shows after the looper runs.
     */
    private void assertQuits(MainWindow activity, View quitButton) throws InterruptedException {
        quitButton.performClick();
        waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
        assertTrue(printed(), printed().contains("[TapTap] real-name session ended"));
    }

    @Test
    public void appStartTellsTheGameTheLanguage() {
        Lance app = (Lance) RuntimeEnvironment.getApplication();
        Locale before = Locale.getDefault();
        try {
            // Two onCreate calls under different default locales: English yields "en", while
            // simplified Chinese keeps its region as "zh_CN". The finally block restores the
            // locale for later tests.
            Locale.setDefault(Locale.ENGLISH);
            app.onCreate();
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            app.onCreate();
        } finally {
            Locale.setDefault(before);
        }
        assertTrue(printed(), printed().contains("{\"function\":\"setLanguage\",\"language\":\"en\"}"));
        assertTrue(printed(), printed().contains("{\"function\":\"setLanguage\",\"language\":\"zh_CN\"}"));
    }

    // A new user accepts and signs in, and the game window opens.
    @Test
    public void acceptingSignsInAndOpensTheGame() throws InterruptedException {
        System.setProperty("taptap.account", ACCOUNT);
        MainWindow activity = launch();
        AgreementDialog dialog = (AgreementDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog cannot be dismissed with back or an outside touch, so only its buttons move
        // the flow on.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.btnAccept).performClick();

        // Finishing MainWindow is the last step of a successful launch, so every assertion below
        // checks something that has already happened.
        waitFor(activity::isFinishing);
        assertEquals("true", Utility.getLocalData(activity, "Agreement", "accept"));
        // The domain answers 200 here, so the flow never falls back to the IP address.
        assertTrue(printed(), printed().contains("[GameServer] GET https://game-server.example" + GameServer.TAPTAP_PATH + " 200"));
        assertTrue(printed(), printed().contains("[TapTap] init serverUrl=https://tds.example/server channel=taptap version=1.6.6"));
        assertEquals("union-42", Lance.mTapTapUnionid);
        // The union id is sent as deviceId, together with an empty adid.
        assertTrue(printed(), printed().contains("{\"function\":\"setDeviceInfo\",\"deviceId\":\"union-42\",\"adid\":\"\"}"));
        assertTrue(printed(), printed().contains("[TapTap] analytics user=union-42"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameWindow.class.getName(), started.getComponent().getClassName());
        // GameWindow is opened without a transition animation.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
    }

    @Test
    public void denyEndsTheSessionAndExits() throws InterruptedException {
        MainWindow activity = launch();
        AgreementDialog dialog = (AgreementDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertQuits(activity, dialog.findViewById(R.id.btnDeny));
        // Denying leaves the accept key unset.
        assertNull(Utility.getLocalData(activity, "Agreement", "accept"));
    }

    @Test
    public void agreementLinksOpenTheirPagesAndKeepTheDialog() {
        MainWindow activity = launch();
        AgreementDialog dialog = (AgreementDialog) ShadowAlertDialog.getLatestAlertDialog();

        // getNextStartedActivity removes the intent it returns, so each click is followed by its
        // own read to keep the two intents apart.
        dialog.findViewById(R.id.txtAgreement).performClick();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        dialog.findViewById(R.id.txtPrivacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, agreement.getAction());
        assertEquals("http://game-server.example/server/PublishAndroid20220629/html/agreement.html", agreement.getDataString());
        assertEquals("http://game-server.example/server/PublishAndroid20220629/html/privacypolicy.html", privacy.getDataString());
        // Opening a link does not dismiss the agreement.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void laterLaunchSkipsTheAgreement() throws InterruptedException {
        launchAccepted();
        waitFor(() -> printed().contains("[TapTap] init serverUrl=https://tds.example/server"));
        // Waiting for TapTap init first ensures the flow is past the point where the agreement
        // would have shown.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() instanceof AgreementDialog);
    }

    // The domain fails and the IP address answers.
    @Test
    public void domainFailureFallsBackToTheIpAddress() throws IOException, InterruptedException {
        int closed = closedPort();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only requests to the IP host go to the port in https.proxyPort. Every other
                // host, the domain included, is sent to a closed port, so its connection fails.
                int port = "203.0.113.10".equals(uri.getHost()) ? Integer.getInteger("https.proxyPort") : closed;
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        launchAccepted();
        // Reaching TapTap init with the expected server address shows that the request to the IP
        // address succeeded.
        waitFor(() -> printed().contains("[TapTap] init serverUrl=https://tds.example/server"));
    }

    @Test
    public void domainErrorStatusFallsBackToTheIpAddress() throws InterruptedException {
        // Names the domain host as unavailable. The assertion below shows the TapTap path then
        // being fetched with status 200 from the IP address instead.
        System.setProperty("gameserver.unavailable", "game-server.example");
        launchAccepted();
        waitFor(() -> printed().contains("[TapTap] init"));
        assertTrue(printed(), printed().contains("[GameServer] GET https://203.0.113.10" + GameServer.TAPTAP_PATH + " 200"));
        // The trailing space checks that the server address ends exactly there.
        assertTrue(printed(), printed().contains("[TapTap] init serverUrl=https://tds.example/server "));
    }

    @Test
    public void bothAddressesFailingShowsAQuitDialog() throws IOException, InterruptedException {
        // With the proxy port closed, neither the domain request nor the IP request connects, and
        // the flow stops at the error dialog before TapTap init.
        System.setProperty("https.proxyPort", String.valueOf(closedPort()));
        MainWindow activity = launchAccepted();
        AlertDialog dialog = awaitDialog(activity.getString(R.string.tap_close_getdata_error));
        assertEquals(activity.getString(R.string.tap_close_title), shadowOf(dialog).getTitle());
        assertFalse(printed().contains("[TapTap] init"));
        assertQuits(activity, dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void cancelledSignInOffersToSignInAgain() throws InterruptedException {
        // With no taptap.account set, sign-in ends as cancelled, and the dialog offers to sign in
        // again or quit.
        MainWindow activity = launchAccepted();
        AlertDialog dialog = awaitDialog(activity.getString(R.string.tap_close_message_login));
        assertEquals(activity.getString(R.string.tap_close_quit), text(dialog, DialogInterface.BUTTON_NEGATIVE));

        // Set before the click so that the repeated sign-in succeeds with ACCOUNT.
        System.setProperty("taptap.account", ACCOUNT);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertEquals("union-42", Lance.mTapTapUnionid);
    }

    @Test
    public void failedSignInOffersRetryOrQuit() throws InterruptedException {
        // The value "error" makes sign-in fail rather than cancel, which brings up the
        // retry-or-quit dialog.
        System.setProperty("taptap.account", "error");
        MainWindow activity = launchAccepted();
        AlertDialog dialog = awaitDialog(activity.getString(R.string.tap_close_login_error));
        assertEquals(activity.getString(R.string.tap_close_retry), text(dialog, DialogInterface.BUTTON_POSITIVE));
        assertQuits(activity, dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void refusedRealNameShowsItsReasonAndQuits() throws InterruptedException {
        System.setProperty("taptap.account", ACCOUNT);
        // "refuse" followed by the refusal's title and message, split by '|'. These become the
        // dialog's title and message.
        System.setProperty("taptap.realname", "refuse|Too young|Come back at 18.");
        MainWindow activity = launchAccepted();
        AlertDialog dialog = awaitDialog("Come back at 18.");
        assertEquals("Too young", shadowOf(dialog).getTitle());
        // The positive button is hidden, leaving quit as the only way on.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        // Device info is sent to the game only after a passed check.
        assertFalse(printed().contains("setDeviceInfo"));
        assertQuits(activity, dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void closedRealNameOffersToVerifyAgain() throws InterruptedException {
        System.setProperty("taptap.account", ACCOUNT);
        // "close" ends the check without a verdict, which brings up the offer to verify again.
        System.setProperty("taptap.realname", "close");
        MainWindow activity = launchAccepted();
        AlertDialog dialog = awaitDialog(activity.getString(R.string.tap_close_message));
        assertEquals(activity.getString(R.string.tap_close_auth), text(dialog, DialogInterface.BUTTON_POSITIVE));

        // Switched to pass before the click, so the second check succeeds and the launch goes on
        // to setDeviceInfo.
        System.setProperty("taptap.realname", "pass");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertTrue(printed(), printed().contains("\"function\":\"setDeviceInfo\""));
    }

    @Test
    public void backKeyIsSwallowed() {
        MainWindow activity = launchAccepted();
        // onKeyDown returning true means the back key is consumed, and the activity stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }

    /**
     * Binding port 0 lets the system pick a free port. The socket is closed at once, so at that
     * moment nothing listens there and connections to the port are refused.
     */
    private static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
