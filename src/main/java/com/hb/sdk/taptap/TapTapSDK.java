/*
 * Forwards the app's sign-in, real-name, sign-out and analytics-user calls to TapTapServices and
 * turns each listener event into a call on one of two stored callbacks. A caller gets the shared
 * instance, calls init with the server address, channel and client version, registers callbacks
 * with initLogin and initRealName, and then starts loginSimple or realName. Each of those two
 * reads the callback registered at the moment it starts.
 */
package com.hb.sdk.taptap;

import android.app.Activity;

import com.hb.log.LogOut;
import com.taptap.standin.TapTapServices;

/**
 * The app's door to TapTap's sign-in, real-name and analytics services. Results arrive on the main
 * thread through the callbacks given to initLogin and initRealName. The services here show no
 * screens of their own, so the activities are not kept.
 */
public class TapTapSDK {
    private static final String TAG = TapTapSDK.class.getSimpleName();

    public interface LoginCallback {
        void onResult(boolean result, String name, String avatar, String unionId);
        void onError();
    }

    public interface RealNameCallback {
        void onResult(boolean result, String title, String message);
        void onClose();
    }

    /**
     * Created by the first getInstance call; nothing shown here resets it.
     */
    private static TapTapSDK mInstance = null;

    private LoginCallback mLoginCallback = null;
    private RealNameCallback mRealNameCallback = null;

    /**
     * synchronized so that two threads making the first call at the same time cannot build two
     * instances.
     */
    public static synchronized TapTapSDK getInstance() {
        if (mInstance == null) {
            mInstance = new TapTapSDK();
        }
        return mInstance;
    }

    private TapTapSDK() {
    }

    public void init(Activity activity, String serverUrl, String channel, String clientVersion) {
        LogOut.debug(TAG, "init() serverUrl: " + serverUrl + " channel: " + channel + " clientVersion: " + clientVersion);
        TapTapServices.init(serverUrl, channel, clientVersion);
    }

    public void initLogin(Activity activity, LoginCallback callback) {
        mLoginCallback = callback;
    }

    public void initRealName(Activity activity, RealNameCallback callback) {
        mRealNameCallback = callback;
    }

    /**
     * A cancelled sign-in reports onResult(false, ...); a failed one reports onError().
     */
    public void loginSimple(Activity activity) {
        LogOut.debug(TAG, "loginSimple() start");
        // The callback is read once here, so a later initLogin does not redirect the result of a
        // sign-in already under way; the listener uses this copy.
        final LoginCallback callback = mLoginCallback;
        TapTapServices.signIn(new TapTapServices.SignInListener() {
            @Override
            public void onSignedIn(String name, String avatar, String unionId) {
                callback.onResult(true, name, avatar, unionId);
            }

            @Override
            public void onCancel() {
                callback.onResult(false, null, null, null);
            }

            @Override
            public void onError(String reason) {
                // The reason reaches only the log, because the callback's onError carries no
                // arguments.
                LogOut.error(TAG, "login error: " + reason);
                callback.onError();
            }
        });
        LogOut.debug(TAG, "loginSimple() end");
    }

    /**
     * A pass reports onResult(true, null, null), a refusal onResult(false, title, message), and
     * closing the check onClose().
     */
    public void realName(Activity activity, String unionId) {
        LogOut.debug(TAG, "realName() unionId: " + unionId);
        // Read once for the same reason as in loginSimple: the check reports to the callback
        // registered when it started.
        final RealNameCallback callback = mRealNameCallback;
        TapTapServices.startRealName(unionId, new TapTapServices.RealNameListener() {
            @Override
            public void onPass() {
                // A pass carries no title or message, so both are null.
                callback.onResult(true, null, null);
            }

            @Override
            public void onRefuse(String title, String message) {
                callback.onResult(false, title, message);
            }

            @Override
            public void onClose() {
                callback.onClose();
            }
        });
    }

    public void finishRealName() {
        LogOut.debug(TAG, "finishRealName()");
        TapTapServices.endRealName();
    }

    public void logout() {
        LogOut.debug(TAG, "logout()");
        TapTapServices.signOut();
    }

    public void setDBUser(String userId) {
        LogOut.debug(TAG, "setDBUser() userId: " + userId);
        TapTapServices.setUser(userId);
    }
}
