/*
 * Hosts the Cocos2d-x game activity and lets other code lay a single WebView over the game. The
 * static instance set in onCreate is what getInstance returns and what the show, hide and refresh
 * methods work on, and each of these posts its view changes to the UI thread. On first use,
 * showWebView builds a full-screen LinearLayout holding the WebView, then places and sizes the
 * view by scaling design-resolution coordinates to the screen. hideWebView detaches and destroys
 * both views and clears the fields, so the next show builds them again.
 */
package com.hb.db;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.hb.jni.JniInterface;
import com.hb.log.LogOut;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

// 从Cocos2dxActivity继承
public class GameWindow extends Cocos2dxActivity {

    private static final String TAG = GameWindow.class.getSimpleName();

    /**
     * Stays null until onCreate runs, so getInstance and the WebView methods rely on the activity
     * having been created.
     */
    private static GameWindow mInstance = null;  // 全局唯一实例

    private LinearLayout mLayoutWebViewBase = null;  // WebView的容器
    private WebView mWebView = null;  // WebView实例

    public static GameWindow getInstance() {
        LogOut.debug(TAG, "getInstance() start");
        LogOut.debug(TAG, "getInstance() end");
        return mInstance;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        LogOut.debug(TAG, "onCreateView() start");
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        LogOut.debug(TAG, "onCreateView() end");
        return glSurfaceView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogOut.debug(TAG, "onCreate() start");

        // 存储实例
        mInstance = this;

        // 使屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LogOut.debug(TAG, "onCreate() end");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogOut.debug(TAG, "onWindowFocusChanged() start");

        // Passes focus changes on to native code through the JNI bridge.
        JniInterface.getInstance().handleOnWindowFocusChanged(hasFocus);

        LogOut.debug(TAG, "onWindowFocusChanged() end");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogOut.debug(TAG, "onSaveInstanceState() start");
        super.onSaveInstanceState(outState);
        LogOut.debug(TAG, "onSaveInstanceState() end");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogOut.debug(TAG, "onKeyDown() start");
        LogOut.debug(TAG, "keyCode: " + keyCode);
        LogOut.debug(TAG, "onKeyDown() end");

        // Consuming the back key stops the system from finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键，返回true表示不让系统处理此事件
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public LinearLayout getWebViewBase() {
        return mLayoutWebViewBase;
    }

    public void clearWebViewBase() {
        mLayoutWebViewBase = null;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void clearWebView() {
        mWebView = null;
    }

    // x,y参考点，width,height界面宽高，按设计分辨率designWidth,designHeight换算到当前屏幕，确保不因为分辨率的变化导致尺寸变化
    public void showWebView(final String url, final int x, final int y, final int width, final int height, final int designWidth, final int designHeight) {
        LogOut.debug(TAG, "showWebView() start");
        // An empty or null URL only logs an error; nothing is created or loaded.
        if (url != null && url.length() > 0) {
            // UI操作放到主线程处理
            mInstance.runOnUiThread(()-> {
                LinearLayout layoutWebViewBase = mInstance.getWebViewBase();
                WebView webview = mInstance.getWebView();
                // The container and WebView are built once and then reused, so repeated calls
                // move, resize and reload the same view.
                if (layoutWebViewBase == null) {
                    // 为方便管理和以后多个层级显示，新加基础布局
                    LinearLayout layoutBase = new LinearLayout(mInstance);
                    mInstance.addContentView(layoutBase,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    mInstance.mLayoutWebViewBase = layoutBase;

                    // 判断是否需要新建WebView
                    if (webview == null) {
                        // 新建WebView
                        webview = new WebView(mInstance);

                        // 把WebView添加到布局里以便显示
                        layoutBase.addView(webview);
                        mInstance.mWebView = webview;
                    }
                }

                // 坐标转换
                float fx = x, fy = designHeight - y - height;
                // y counts up from the bottom of the design area, so fy turns it into a distance
                // from the top: with designHeight 720, y 60 and height 300, fy is 720 - 60 - 300 =
                // 360.
                int screenWidth = 0;
                int screenHeight = 0;
                // 获取DPI信息
                try {
                    // If reading the metrics throws, both screen sizes stay 0, every scale becomes
                    // 0, and the WebView is laid out at the origin with zero size.
                    DisplayMetrics dm = new DisplayMetrics();
                    mInstance.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    screenWidth = dm.widthPixels;
                    screenHeight = dm.heightPixels;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Example: a 1280x720 design on a 2400x1080 screen gives dpx 1.875 and dpy 1.5.
                // dpx is lowered to 1.5 and dBlackLeft becomes (2400 - 1920) / 2 = 240, so a
                // 400x300 box at x 100, fy 360 lands at margins 390, 540 with size 600x450.
                float dpx = (float) screenWidth / designWidth;
                float dpy = (float) screenHeight / designHeight;
                // 顶部黑条判断
                float dBlackLeft = 0, dBlackTop = 0;  // px, py调整
                // Both axes use the smaller scale so that the design area keeps its aspect ratio.
                // The leftover width is split evenly into left and right bars.
                if (dpx > dpy) {  // 按H适配，左右会留有黑条
                    dpx = dpy;  // 统一使用较小的缩放比例
                    dBlackLeft = (screenWidth - designWidth * dpx) / 2.0F;  // 结果为左右各一半
                } else {
                    // Here dpx is already the smaller scale, so the leftover height is split into
                    // top and bottom bars.
                    dBlackTop = (screenHeight - designHeight * dpx) / 2.0F;  // 结果为上下各一半
                }
                float dLeft = fx * dpx, dTop = fy * dpx;
                float dWidth = width * dpx, dHeight = height * dpx;
                // 设置WebView加载的位置、大小
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webview.getLayoutParams();
                // The cast to int drops fractional pixels from the margins and the size.
                params.leftMargin = (int)(dLeft + dBlackLeft);
                params.topMargin = (int)(dTop + dBlackTop);
                params.width = (int)dWidth;
                params.height = (int)dHeight;
                webview.setLayoutParams(params);
                // 设置WebView的背景为透明
                webview.setBackgroundColor(Color.TRANSPARENT);
                // 不使用缓存
                webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                // 不启用应用缓存
                webview.getSettings().setAppCacheEnabled(false);
                // 启动JS脚本
                webview.getSettings().setJavaScriptEnabled(true);
                // 设置可以支持弹窗
                webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                // 加载网站
                webview.loadUrl(url);
            });
        } else {
            LogOut.error(TAG, "showWebView(): url is null!");
        }

        LogOut.debug(TAG, "showWebView() end");
    }

    public void hideWebView() {
        LogOut.debug(TAG, "hideWebView() start");
        // Acts only while a container exists. It removes the container from its parent, destroys
        // the WebView and clears both fields, so the next showWebView builds new views.
        mInstance.runOnUiThread(()-> {
            LinearLayout layoutWebViewBase = mInstance.getWebViewBase();
            WebView webview = mInstance.getWebView();
            if (layoutWebViewBase != null) {
                layoutWebViewBase.removeAllViews();
                ((ViewGroup) layoutWebViewBase.getParent()).removeView(layoutWebViewBase);
                // 停止加载并清除显示内容
                if (webview != null) {
                    webview.stopLoading();
                    webview.clearView();
                    webview.destroy();
                }
                mInstance.clearWebView();
                mInstance.clearWebViewBase();
            }
        });

        LogOut.debug(TAG, "hideWebView() end");
    }

    public void refreshWebView() {
        LogOut.debug(TAG, "refreshWebView() start");
        // Reloads the current page only when a WebView exists; otherwise the call does nothing.
        mInstance.runOnUiThread(()-> {
            WebView webview = mInstance.getWebView();
            if (webview != null) {
                webview.reload();
            }
        });

        LogOut.debug(TAG, "refreshWebView() end");
    }

}
