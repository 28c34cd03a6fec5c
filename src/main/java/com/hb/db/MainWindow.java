/*
 * Startup screen that gates the game behind a stored agreement acceptance, then fetches a server
 * URL over HTTP, hands it to TapTapSDK, logs the player in, runs a real-name check and, on
 * success, launches GameWindow and finishes itself. The HTTP step runs on an OkHttp worker thread
 * and reports through RequestTapTapCallback, whose implementations post back to mUiHandler before
 * touching the SDK or building dialogs. A successful login stores the union id in
 * Lance.mTapTapUnionid, which the real-name step and the device-info call read later, so login
 * must succeed before real-name can start. Each failure path shows a non-cancelable dialog
 * offering exit and, for login and real-name closing, a retry; every exit path calls
 * finishRealName before the app quits.
 */
package com.hb.db;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.hb.jni.JniInterface;
import com.hb.log.LogOut;
import com.hb.sdk.taptap.TapTapSDK;
import com.hb.utility.Utility;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MainWindow extends Activity {
    static final String TAG = "MainWindow";
    /**
     * Endpoint tried first on every startup; the IP endpoint below is used only when this request
     * fails or answers with an error status.
     */
    private final String REQUEST_TAPTAP_URL_DOMAIN = "https://game-server.example/server/PublishAndroid20220629/taptap_server.php";
    private final String REQUEST_TAPTAP_URL_IP = "https://203.0.113.10/server/PublishAndroid20220629/taptap_server.php";


    /**
     * Result contract of _requestTapTapUrl: onSuccess gets the raw response body as the server
     * URL, onFailed fires once both endpoints have failed. Both are invoked on an OkHttp
     * background thread, so implementations must post UI and SDK work to mUiHandler.
     */
    interface RequestTapTapCallback
    {
        public void onSuccess(final String url);
        public void onFailed();
    }

    /**
     * Created during field initialisation on the main thread, so posted runnables run on the UI
     * looper; every dialog and SDK call in this class is routed through it from background
     * callbacks.
     */
    Handler mUiHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogOut.debug(TAG, "onCreate() start");

        setContentView(R.layout.layout_main);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Only presence is checked, so any stored non-null value counts as acceptance;
        // _showAgreementDialog writes "true" under the same keys.
        Object value = Utility.getLocalData(this, "Agreement", "accept");
        if (value != null) {
            // Same callback body as in _showAgreementDialog; a change to the startup sequence has
            // to be made in both places.
            RequestTapTapCallback callback = new RequestTapTapCallback(){
                @Override
                public void onSuccess(final String url) {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The init calls set up the SDK with the fetched URL and register the
                            // login and real-name listeners before _taptapLogin starts a login
                            // whose result those listeners receive.
                            _taptapInit(url);
                            _taptapInitLogin();
                            _taptapInitRealName();
                            _taptapLogin();
                        }
                    });
                }

                @Override
                public void onFailed() {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainWindow.this);
                            builder.setTitle(getString(R.string.tap_close_title));
                            builder.setMessage(getString(R.string.tap_close_getdata_error));
                            builder.setCancelable(false);

                            //添加AlertDialog.Builder对象的setPositiveButton()方法
                            builder.setPositiveButton(getString(R.string.tap_close_quit), (dlg, which) -> {
                                // The onExitBefore hook lets finishRealName run before the app is
                                // shut down.
                                Utility.exitApp(MainWindow.this, new Utility.ExitAppCallback(){
                                    public void onExitBefore() {
                                        TapTapSDK.getInstance().finishRealName();
                                    }
                                });
                            });

                            builder.create().show();
                        }
                    });
                }
            };
            // Starts with the domain endpoint; the IP fallback is decided inside _requestTapTapUrl
            // by comparing the URL it was given.
            _requestTapTapUrl(this.REQUEST_TAPTAP_URL_DOMAIN, callback);
        } else {
            _showAgreementDialog();
        }

        LogOut.debug(TAG, "onCreate() end");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogOut.debug(TAG, "onKeyDown() start");

        LogOut.debug(TAG, "keyCode: " + keyCode);

        LogOut.debug(TAG, "onKeyDown() end");
        // Back is consumed so the player cannot leave this screen while startup dialogs are
        // pending; every other key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;   //这句话的意思表示咱们点击返回键的时候，听他的处理，在这里啥也不干。
        }

        return super.onKeyDown(keyCode, event);
    }

    final void _taptapInit(final String url) {
        LogOut.debug(TAG, "_taptapInit() start");

        LogOut.debug(TAG, "serverUrl: " + url);
        String channel = Utility.getChannel(this);
        String clientVersion = Utility.getAppVerName(this);
        // Channel and version name are read at init time and passed with the fetched server URL.
        TapTapSDK.getInstance().init(MainWindow.this, url, channel, clientVersion);

        LogOut.debug(TAG, "_taptapInit() end");
    }

    final void _taptapInitLogin() {
        // The listener covers three outcomes: a true result stores the union id and starts
        // real-name, a false result offers another login or quit, and onError offers retry or
        // quit.
        TapTapSDK.getInstance().initLogin(MainWindow.this, new TapTapSDK.LoginCallback() {
            @Override
            public void onResult(boolean result, String name, String avatar, String unionId) {
                LogOut.debug(TAG, "onResult() start");

                LogOut.debug(TAG, "result: " + result);
                if (result) {
                    LogOut.debug(TAG, "name: " + name);
                    LogOut.debug(TAG, "avatar: " + avatar);
                    LogOut.debug(TAG, "unionid: " + unionId);
                    // Kept in a static field because the real-name listener, its retry dialog and
                    // the device-info call read it after this callback has returned.
                    Lance.mTapTapUnionid = unionId;

                    _taptapRealName(Lance.mTapTapUnionid);
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainWindow.this);
                    builder.setTitle(getString(R.string.tap_close_title));
                    builder.setMessage(getString(R.string.tap_close_message_login));
                    builder.setCancelable(false);
                    //添加AlertDialog.Builder对象的setPositiveButton()方法
                    builder.setPositiveButton(getString(R.string.tap_close_login), (dlg, which) -> {
                        // Retries via the same path as first login, so the result arrives again at
                        // this listener.
                        _taptapLogin();
                    });

                    builder.setNegativeButton(getString(R.string.tap_close_quit), (dlg, which) -> {
                        Utility.exitApp(MainWindow.this, new Utility.ExitAppCallback(){
                            public void onExitBefore() {
                                TapTapSDK.getInstance().finishRealName();
                            }
                        });
                    });
                    builder.create().show();
                }

                LogOut.debug(TAG, "onResult() end");
            }

            @Override
            public void onError() {
                LogOut.debug(TAG, "onError() start");
                AlertDialog.Builder builder = new AlertDialog.Builder(MainWindow.this);
                builder.setTitle(getString(R.string.tap_close_title));
                builder.setMessage(getString(R.string.tap_close_login_error));
                builder.setCancelable(false);
                //添加AlertDialog.Builder对象的setPositiveButton()方法
                builder.setPositiveButton(getString(R.string.tap_close_retry), (dlg, which) -> {
                    _taptapLogin();
                });

                builder.setNegativeButton(getString(R.string.tap_close_quit), (dlg, which) -> {
                    Utility.exitApp(MainWindow.this, new Utility.ExitAppCallback(){
                        public void onExitBefore() {
                            TapTapSDK.getInstance().finishRealName();
                        }
                    });
                });
                builder.create().show();
                LogOut.debug(TAG, "onError() end");
            }
        });
    }

    final void _taptapInitRealName() {
        LogOut.debug(TAG, "_taptapInitRealName() start");

        // A false result shows the title and message supplied by the SDK with only a quit button;
        // a true result registers the user, starts GameWindow and finishes this activity. onClose
        // offers to restart real-name or quit.
        TapTapSDK.getInstance().initRealName(MainWindow.this, new TapTapSDK.RealNameCallback() {
            @Override
            public void onResult(boolean result, final String title, final String message) {
                LogOut.debug(TAG, "onResult() start");

                if (!result) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainWindow.this);
                    builder.setTitle(title);
                    builder.setMessage(message);
                    builder.setCancelable(false);

                    builder.setNegativeButton(getString(R.string.tap_close_quit), (dlg, which) -> {
                        Utility.exitApp(MainWindow.this, new Utility.ExitAppCallback(){
                            public void onExitBefore() {
                                TapTapSDK.getInstance().finishRealName();
                            }
                        });
                    });
                    builder.create().show();
                } else {
                    // Relies on Lance.mTapTapUnionid having been set by the login listener; MAC
                    // address and Android ID are read from the device at this point.
                    JniInterface.getInstance().setDeviceInfo(Lance.mTapTapUnionid, Utility.getMacAddr(MainWindow.this), Utility.getAndroidID(MainWindow.this), "");
                    TapTapSDK.getInstance().setDBUser(Lance.mTapTapUnionid);

                    // isAnimator false adds the no-animation flag, and _startActivity finishes
                    // this activity, so back from the game cannot return here.
                    _startActivity(MainWindow.this, GameWindow.class, null, false);
                }

                LogOut.debug(TAG, "onResult() end");
            }

            @Override
            public void onClose() {
                LogOut.debug(TAG, "onClose() start");

                AlertDialog.Builder builder = new AlertDialog.Builder(MainWindow.this);
                builder.setTitle(getString(R.string.tap_close_title));
                builder.setMessage(getString(R.string.tap_close_message));
                builder.setCancelable(false);
                //添加AlertDialog.Builder对象的setPositiveButton()方法
                builder.setPositiveButton(getString(R.string.tap_close_auth), (dlg, which) -> {
                    // Restarts the check with the union id saved at login rather than logging in
                    // again.
                    _taptapRealName(Lance.mTapTapUnionid);
                });

                builder.setNegativeButton(getString(R.string.tap_close_quit), (dlg, which) -> {
                    Utility.exitApp(MainWindow.this, new Utility.ExitAppCallback(){
                        public void onExitBefore() {
                            TapTapSDK.getInstance().finishRealName();
                        }
                    });
                });
                builder.create().show();

                LogOut.debug(TAG, "onClose() end");
            }
        });

        LogOut.debug(TAG, "_taptapInitRealName() end");
    }

    final void _taptapLogin() {
        LogOut.debug(TAG, "_taptapLogin() start");

        // Posting defers loginSimple to a later turn of the UI looper, so when called from the
        // startup runnable the login starts only after that runnable has finished registering
        // listeners.
        mUiHandler.post(()->{
            TapTapSDK.getInstance().loginSimple(MainWindow.this);
        });

        LogOut.debug(TAG, "_taptapLogin() end");
    }

    /**
     * Signs out through the SDK; Lance.mTapTapUnionid is left as it was.
     */
    private void _taptapLogout() {
        LogOut.debug(TAG, "_taptapLogout() start");

        TapTapSDK.getInstance().logout();

        LogOut.debug(TAG, "_taptapLogout() end");
    }

    final void _taptapRealName(String unionId) {
        LogOut.debug(TAG, "_taptapRealName() start");

        mUiHandler.post(()->{
            TapTapSDK.getInstance().realName(MainWindow.this, unionId);
        });

        LogOut.debug(TAG, "_taptapRealName() end");
    }

    /**
     * bundle may be null, in which case no extras are attached. finish() acts on this activity
     * whatever preActivity is passed.
     */
    final void _startActivity(Activity preActivity, Class<?> newActivity, Bundle bundle, boolean isAnimator) {
        LogOut.debug(TAG, "_startActivity() start");

        Intent intent = new Intent();
        if (!isAnimator)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setClass(preActivity, newActivity);
        if (bundle != null)
            intent.putExtras(bundle);
        preActivity.startActivity(intent);
        finish();

        LogOut.debug(TAG, "_startActivity() end");
    }

    /**
     * Issues one asynchronous GET and never blocks the caller. A domain failure triggers exactly
     * one retry against the IP endpoint with the same callback; a failure there calls onFailed.
     * Example: domain times out, onFailure sees the domain URL and requests the IP; IP answers
     * 500, onResponse routes to onFailure with the IP URL, and callback.onFailed runs, so at most
     * two requests are made.
     */
    final void _requestTapTapUrl(final String url, final RequestTapTapCallback callback) {
        LogOut.debug(TAG, "_requestTapTapUrl() start");

        LogOut.debug(TAG, "url: " + url);

        // A new client is built on each call, including the fallback request.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
            .url(url)
            .get()//默认就是GET请求，可以不写
            .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogOut.debug(TAG, "onFailure() start");

                // fall back to the IP address when the domain request fails or answers an error
                if (REQUEST_TAPTAP_URL_DOMAIN.equalsIgnoreCase(url)) {
                    // Recursive call with the same callback, so the caller still gets exactly one
                    // onSuccess or onFailed.
                    _requestTapTapUrl(REQUEST_TAPTAP_URL_IP, callback);
                }
                else {
                    callback.onFailed();
                }

                LogOut.debug(TAG, "onFailure() end");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogOut.debug(TAG, "onResponse() start");
                // an error status counts as a failed request
                if (!response.isSuccessful()) {
                    // The body is not read on this path, so the response is closed here to release
                    // the connection before taking the failure branch.
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // 得到服务器返回的具体内容
                String serverUrl;
                try {
                    // The whole body, untrimmed, becomes the server URL; reading it with string()
                    // also consumes and closes the body.
                    serverUrl = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Read errors take the same fallback route as network errors.
                    onFailure(call, new IOException(e));
                    return;
                }

                // Runs on the OkHttp thread, which is why both callback implementations post to
                // mUiHandler.
                callback.onSuccess(serverUrl);

                LogOut.debug(TAG, "onResponse() end");
            }
        });

        LogOut.debug(TAG, "_requestTapTapUrl() end");
    }

    /**
     * Accepting stores the flag and runs the same startup flow as onCreate; the agreement and
     * privacy links open in an external viewer; denying exits; dismissing does nothing.
     */
    private void _showAgreementDialog() {
        AgreementDialog dlg = new AgreementDialog(this);
        dlg.init(new AgreementDialog.Callback()
        {
            @Override
            public void onAccept(Object param) {
                // Written before the request, so the next launch skips this dialog even if
                // fetching the server URL fails now.
                Utility.setLocalData(MainWindow.this, "Agreement", "accept", "true");

                RequestTapTapCallback callback = new RequestTapTapCallback(){
                    @Override
                    public void onSuccess(final String url) {
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                _taptapInit(url);
                                _taptapInitLogin();
                                _taptapInitRealName();
                                _taptapLogin();
                            }
                        });
                    }

                    @Override
                    public void onFailed() {
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainWindow.this);
                                builder.setTitle(getString(R.string.tap_close_title));
                                builder.setMessage(getString(R.string.tap_close_getdata_error));
                                builder.setCancelable(false);

                                //添加AlertDialog.Builder对象的setPositiveButton()方法
                                builder.setPositiveButton(getString(R.string.tap_close_quit), (dlg, which) -> {
                                    Utility.exitApp(MainWindow.this, new Utility.ExitAppCallback(){
                                        public void onExitBefore() {
                                            TapTapSDK.getInstance().finishRealName();
                                        }
                                    });
                                });

                                builder.create().show();
                            }
                        });
                    }
                };
                // Passed the constant directly, which is what lets the equalsIgnoreCase check in
                // onFailure recognise it and fall back.
                _requestTapTapUrl(REQUEST_TAPTAP_URL_DOMAIN, callback);
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onAgreement() {
                Intent intent = new Intent();
                intent.setData(Uri.parse("http://game-server.example/server/PublishAndroid20220629/html/agreement.html"));
                intent.setAction("android.intent.action.VIEW");
                // Handed to whatever app handles ACTION_VIEW for the URI; this activity stays in
                // place underneath.
                startActivity(intent);
            }

            @Override
            public void onPrivacy() {
                Intent intent = new Intent();
                intent.setData(Uri.parse("http://game-server.example/server/PublishAndroid20220629/html/privacypolicy.html"));
                intent.setAction("android.intent.action.VIEW");
                startActivity(intent);
            }

            @Override
            public void onDeny() {
                // No flag is stored on denial, so the agreement dialog appears again on the next
                // launch.
                Utility.exitApp(MainWindow.this, new Utility.ExitAppCallback(){
                    public void onExitBefore() {
                        TapTapSDK.getInstance().finishRealName();
                    }
                });
            }
        });

        // Shown only after init has attached the callback, so no button press can arrive without a
        // handler.
        dlg.show();
    }
}
