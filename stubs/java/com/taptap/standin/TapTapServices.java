/*
 * STAND-IN for TapTap's sign-in, real-name and analytics services, which cannot be had here.
 * It does no network work: it answers on the main thread from settings (system properties) of the
 * person running the app, and prints what it is handed.
 *   taptap.account   the account to sign in as, "name|avatar URL|union id"; unset or empty: the
 *                    sign-in is cancelled; "error": the sign-in fails
 *   taptap.realname  the real-name outcome: "pass" (the default), "refuse|title|message" or "close"
 */
package com.taptap.standin;

import android.os.Handler;
import android.os.Looper;

public final class TapTapServices {

    public interface SignInListener {
        void onSignedIn(String name, String avatar, String unionId);
        void onCancel();
        void onError(String reason);
    }

    public interface RealNameListener {
        void onPass();
        void onRefuse(String title, String message);
        void onClose();
    }

    private TapTapServices() {
    }

    public static void init(String serverUrl, String channel, String clientVersion) {
        System.out.println("[TapTap] init serverUrl=" + serverUrl + " channel=" + channel + " version=" + clientVersion);
    }

    public static void signIn(final SignInListener listener) {
        final String account = System.getProperty("taptap.account", "");
        onMain(() -> {
            if (account.isEmpty()) {
                listener.onCancel();
            } else if ("error".equals(account)) {
                listener.onError("sign-in failed");
            } else {
                String[] parts = (account + "||").split("\\|", -1);
                listener.onSignedIn(parts[0], parts[1], parts[2]);
            }
        });
    }

    public static void startRealName(final String unionId, final RealNameListener listener) {
        System.out.println("[TapTap] real-name check for " + unionId);
        final String outcome = System.getProperty("taptap.realname", "pass");
        onMain(() -> {
            if (outcome.startsWith("refuse")) {
                String[] parts = (outcome + "||").split("\\|", -1);
                listener.onRefuse(parts[1], parts[2]);
            } else if ("close".equals(outcome)) {
                listener.onClose();
            } else {
                listener.onPass();
            }
        });
    }

    public static void endRealName() {
        System.out.println("[TapTap] real-name session ended");
    }

    public static void signOut() {
        System.out.println("[TapTap] signed out");
    }

    public static void setUser(String userId) {
        System.out.println("[TapTap] analytics user=" + userId);
    }

    private static void onMain(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
