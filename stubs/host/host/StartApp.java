/*
 * Starts the app under Robolectric, its host here, the way Android does: the Application named in
 * the manifest, then the launcher activity, with the game server stand-in running and all HTTP
 * pointed at it. It prints what the screen shows as the app moves on (a dialog's texts and
 * [buttons], or the activity now in front) and, while a dialog is up, reads the label of the
 * button to press from standard input.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) throws Exception {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    // The game server starts here, as in the tests, so that its TLS and the app's share the
    // security providers that Robolectric installs.
    @Test
    public void run() throws Exception {
        GameServer server = new GameServer();
        server.proxyAllHttp();
        try {
            show();
        } finally {
            server.stop();
        }
    }

    private void show() throws Exception {
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Activity front = bringToFront(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName));
        Dialog shown = null;
        long quietSince = System.currentTimeMillis();
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowProcess.wasKilled(Process.myPid())) {
                System.out.println("The app has exited.");
                return;
            }
            Intent next = shadowOf(front).getNextStartedActivity();
            if (next != null && next.getComponent() != null && packageName.equals(next.getComponent().getPackageName())) {
                front = bringToFront(next);
                continue;
            } else if (next != null) {
                System.out.println("Opens elsewhere: " + next.getAction() + " " + next.getData());
            }
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing()) {
                List<TextView> buttons = new ArrayList<>();
                if (latest != shown) {
                    System.out.println("Dialog:");
                }
                collect(latest.getWindow().getDecorView(), buttons, latest != shown);
                shown = latest;
                String label = input.readLine();
                if (label == null) {
                    return;
                }
                System.out.println("Pressed: " + label);
                TextView pressed = null;
                for (TextView button : buttons) {
                    if (button.getText().toString().equalsIgnoreCase(label.trim())) {
                        pressed = button;
                    }
                }
                if (pressed != null) {
                    pressed.performClick();
                } else {
                    System.out.println("No such button.");
                }
                quietSince = System.currentTimeMillis();
            } else if (front.getClass().getSimpleName().equals("GameWindow")) {
                return;
            } else if (System.currentTimeMillis() - quietSince > 60_000) {
                System.out.println("Nothing more happens.");
                return;
            }
            Thread.sleep(50);
        }
    }

    private static Activity bringToFront(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        System.out.println("In front: " + type.getSimpleName());
        return activity;
    }

    // Prints the visible texts of a dialog (buttons and links in brackets) and gathers its buttons.
    private static void collect(View view, List<TextView> buttons, boolean print) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), buttons, print);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            boolean button = text instanceof Button || text.hasOnClickListeners();
            if (button) {
                buttons.add(text);
            }
            if (print) {
                System.out.println(button ? "  [" + text.getText() + "]" : "  " + text.getText());
            }
        }
    }
}
