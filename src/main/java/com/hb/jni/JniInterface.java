/*
 * Bridges Java and the native game code by passing JSON text in both directions. Outbound, each
 * JniInterfaceApi method on the singleton packs its arguments into a JSONObject, names the event
 * in the "function" field and hands the text to the native jniJavaCallC. Inbound, native code
 * calls the static jniCCallJava with a JSON command. That method dispatches on "function", acts
 * through the GameWindow activity and Utility helpers, and returns a JSON reply or null. The
 * asynchronous getIPByDomain command answers later through the outbound
 * getIpByDomainSuccess/getIpByDomainFailed methods, and static fields carry values between inbound
 * commands.
 */
package com.hb.jni;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.hb.db.GameWindow;
import com.hb.log.LogOut;
import com.hb.sdk.taptap.TapTapSDK;
import com.hb.store.SharePrefStore;
import com.hb.utility.Comment;
import com.hb.utility.Utility;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JniInterface implements JniInterfaceApi {
    public static final String TAG = JniInterface.class.getName();
    /**
     * Single shared instance, created by getInstance on its first call and reused for every later
     * call, including from the getIPByDomain callbacks.
     */
    private static JniInterface mInstance = null;
    /**
     * Written only by the inbound setUserId command, together with mFbId.
     */
    static String mUid = null;
    static String mFbId = null;
    /**
     * Read by the getGoogleAdvertisingID query; while it is null, that query replies "{}" because
     * JSONObject.put drops a key whose value is null.
     */
    static String mGoogleAdID = null;
    /**
     * Returned as-is by isLimitGoogleAdTrackingEnabled, so the reply is {"ID":-1} until something
     * assigns this field.
     */
    static int mIsLimitGoogleAdID = -1;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static JniInterface getInstance() {
        LogOut.debug(TAG, "getInstance() start");
        if (null == mInstance) {
            LogOut.debug(TAG, "getInstance() create instance");
            mInstance = new JniInterface();
        }
        LogOut.debug(TAG, "getInstance() end");
        return mInstance;
    }

    /**
     * Private so that instances can only come from getInstance.
     */
    private JniInterface() {
        LogOut.debug(TAG, "JniInterface() start");
        LogOut.debug(TAG, "JniInterface() end");
    }

    @Override
    public void setOfferWallFlag(int flag) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("function", "setOfferWallFlag");
            jsObj.put("flag", flag);
            String args = jsObj.toString();
            jniJavaCallC(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setOfferWallPoints(int result, String rewardType, int rewardPoints) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("function", "setOfferWallPoints");
            jsObj.put("result", result);
            jsObj.put("rewardType", rewardType);
            jsObj.put("rewardPoints", rewardPoints);
            String args = jsObj.toString();
            jniJavaCallC(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLanguage(String language){
        LogOut.debug(TAG, "setLanguage() start");
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("function", "setLanguage");
            jsObj.put("language", language);
            String args = jsObj.toString();
            jniJavaCallC(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogOut.debug(TAG, "setLanguage() end");
    }

    @Override
    public void setDeviceInfo(String deviceId, String deviceMac, String androidId, String adid) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("function", "setDeviceInfo");
            jsObj.put("deviceId", deviceId);
            jsObj.put("deviceMac", deviceMac);
            jsObj.put("androidId", androidId);
            jsObj.put("adid", adid);
            String args = jsObj.toString();
            jniJavaCallC(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleOnWindowFocusChanged(boolean hasFocus) {
        boolean res = false;
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("function", "handleOnWindowFocusChanged");
            jsObj.put("hasFocus", hasFocus);
            String args = jsObj.toString();
            jniJavaCallC(args);
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public boolean facebookFeedResult(int result) {
        boolean res = false;
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("function", "facebookFeedResult");
            jsObj.put("errId", result);
            String args = jsObj.toString();
            jniJavaCallC(args);
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public boolean facebookGetUserInfoResult(String fbId) {
        boolean res = false;
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("function", "facebookGetUserInfoResult");
            jsObj.put("userID", fbId);
            String args = jsObj.toString();
            jniJavaCallC(args);
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public boolean facebookInviteResult(int result, String array) {
        boolean res = false;
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("function", "facebookInviteResult");
            jsObj.put("errId", result);
            jsObj.put("inviteList", array);
            String args = jsObj.toString();
            jniJavaCallC(args);
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public boolean amazonPurchaseFailed() {
        boolean res = false;
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("function", "amazonPurchaseFailed");
            String args = jsObj.toString();
            jniJavaCallC(args);
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public boolean amazonPurchaseSuccess(String purchaseData, String realData) {
        boolean res = false;
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("function", "amazonPurchaseSuccess");
            jsObj.put("userId", purchaseData);
            jsObj.put("receiptId", realData);
            String args = jsObj.toString();
            jniJavaCallC(args);
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public boolean gpPurchaseFailed() {
        boolean res = false;
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("function", "gpPurchaseFailed");
            String args = jsObj.toString();
            jniJavaCallC(args);
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public boolean gpPurchaseSuccess(String originalJson, String signature) {
        boolean res = false;
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("function", "gpPurchaseSuccess");
            jsObj.put("sku", originalJson);
            jsObj.put("orderId", signature);
            String args = jsObj.toString();
            jniJavaCallC(args);
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public void gpUpdateSkuDetailsSuccess(String skuDetail) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("function", "gpUpdateSkuDetailsSuccess");
            jsObj.put("detailsList", skuDetail);
            String args = jsObj.toString();
            jniJavaCallC(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void gpUpdateSkuDetailsFailed() {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("function", "gpUpdateSkuDetailsFailed");
            String args = jsObj.toString();
            jniJavaCallC(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean googleplusGetUserInfoResult(String gpId) {
        boolean res = false;
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("function", "googleplusGetUserInfoResult");
            jsObj.put("userID", gpId);
            String args = jsObj.toString();
            jniJavaCallC(args);
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public boolean getIpByDomainSuccess(String ip) {
        boolean res = false;
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("function", "getIpByDomainSuccess");
            jsObj.put("ip", ip);
            String args = jsObj.toString();
            jniJavaCallC(args);
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public boolean getIpByDomainFailed() {
        boolean res = false;
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("function", "getIpByDomainFailed");
            String args = jsObj.toString();
            jniJavaCallC(args);
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public boolean setFastIp(String ip) {
        boolean res = false;
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("function", "setFastIp");
            jsObj.put("ip", ip);
            String args = jsObj.toString();
            jniJavaCallC(args);
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    /**
     * Entry point called from native code with a JSON command such as {"function":"getModel"}. It
     * returns a JSON reply for query commands. It returns null for action commands, for null or
     * empty input, and whenever parsing or a required key fails.
     */
    public static String jniCCallJava(String args) {
        LogOut.debug(TAG, "jniCCallJava() start");
        LogOut.debug(TAG, "param: " + args);
        String result = null;
        // Null or empty input skips all dispatch, and the method returns null.
        if (args != null && args.length() > 0) {
            try {
                // A missing "function" key makes getString throw JSONException, which the catch at
                // the bottom logs; the result is then null.
                JSONObject jsObj = (JSONObject)new JSONTokener(args).nextValue();
                String funcName = jsObj.getString("function");
                if (funcName.length() > 0) {
                    // Most names match case-insensitively, but event1, event2, showWebView,
                    // hideWebView, refreshWebView and setOfferWallUserId use equals, so their case
                    // must match exactly.
                    if ( "openUrl".equalsIgnoreCase(funcName) ) {
                        String url = jsObj.getString("url");
                        if ( !Utility.startBrowser(GameWindow.getInstance(), url) ) {
                            LogOut.error(TAG, "openUrl(): open url failed!");
                        }
                    } else
                    if( "getSource".equalsIgnoreCase(funcName) ){
                        GameWindow ctx = GameWindow.getInstance();
                        // The stored "pid" preference is used first and "referrer" only when pid
                        // is absent. If neither is stored, source is null, the key is dropped, and
                        // the reply is "{}".
                        String pid =  SharePrefStore.getString(ctx,"pid",null);
                        if(pid==null){
                            pid =  SharePrefStore.getString(ctx,"referrer",null);
                        }
                        JSONObject  jobj = new JSONObject();
                        jobj.put("source", pid);
                        result =  jobj.toString();
                    }
                    else if( "gotoReview".equalsIgnoreCase(funcName) ){
                        Activity ctx = GameWindow.getInstance();
                        String pkgName = ctx.getPackageName();
                        if ( !Comment.startGooglePlayComment(ctx, pkgName) ) {
                            LogOut.error(TAG, "gotoReview(): review failed!");
                        }
                    }else
                    if( "exitApp".equalsIgnoreCase(funcName) ){
                        Activity ctx = GameWindow.getInstance();
                        // The callback makes TapTapSDK.getInstance().finishRealName() run through
                        // onExitBefore, inside Utility.exitApp's exit sequence.
                        Utility.exitApp(ctx, new Utility.ExitAppCallback() {
                            @Override
                            public void onExitBefore() {
                                TapTapSDK.getInstance().finishRealName();
                            }
                        });
                    }
                    else if( "getUUID".equalsIgnoreCase(funcName) ){
                        JSONObject obj = new JSONObject();
                        obj.put("uuid",Utility.getUUID());
                        result = obj.toString();
                    }else if("getAndroidVer".equalsIgnoreCase(funcName)){
                        JSONObject obj = new JSONObject();
                        obj.put("version",Utility.getAndroidVer());
                        result = obj.toString();
                    }else if("getAppVer".equalsIgnoreCase(funcName)){
                        GameWindow ctx = GameWindow.getInstance();
                        JSONObject obj = new JSONObject();
                        obj.put("version",Utility.getAppVer(ctx));
                        result = obj.toString();
                    }else if( "event1".equals(funcName)){
                        String eventName = jsObj.getString("name");
                        jsObj.getString("value");
                        if("levelup".equalsIgnoreCase(eventName)){
                        }else if("purchased".equalsIgnoreCase(eventName)){
                        }
                    }else if("event2".equals(funcName)){
                    }else if("showWebView".equals(funcName)){
                        // All seven keys are read before showWebView is called. If any of them is
                        // missing, getString or getInt throws and no web view is shown.
                        String  url = jsObj.getString("url");
                        int x = jsObj.getInt("x");
                        int y = jsObj.getInt("y");
                        int width =  jsObj.getInt("width");
                        int height = jsObj.getInt("height");
                        int winWidth = jsObj.getInt("winWidth");
                        int winHeight = jsObj.getInt("winHeight");
                        GameWindow.getInstance().showWebView(url,x,y,width,height,winWidth,winHeight);
                    }else if("hideWebView".equals(funcName)){
                        GameWindow.getInstance().hideWebView();
                    }else if("refreshWebView".equals(funcName)){
                        GameWindow.getInstance().refreshWebView();
                    }
                    else if( "getChannel".equalsIgnoreCase(funcName) ){
                        GameWindow ctx = GameWindow.getInstance();
                        JSONObject  jobj = new JSONObject();
                        String channel = Utility.getChannel(ctx);
                        jobj.put("channel", channel);
                        result =  jobj.toString();
                    }
                    else if( "getLanguage".equalsIgnoreCase(funcName) ){
                        // Only a Chinese locale sends its full locale string. For example, a zh_TW
                        // default locale sends "zh_TW", while en_US sends just "en".
                        String lan =  Locale.getDefault().getLanguage();
                        // Chinese needs the region to tell simplified from traditional
                        if(lan.compareTo("zh")==0){
                            lan = Locale.getDefault().toString();
                        }
                         JSONObject  jobj = new JSONObject();
                        jobj.put("language", lan);
                        result =  jobj.toString();
                    }
                    else if( "getCountry".equalsIgnoreCase(funcName) ){
                        String country =  Locale.getDefault().getCountry();
                        JSONObject  jobj = new JSONObject();
                        jobj.put("country", country);
                        result =  jobj.toString();
                    }
                    else if( "getModel".equalsIgnoreCase(funcName) ){
                        String model =  Utility.getModel();
                        JSONObject  jobj = new JSONObject();
                        jobj.put("model", model);
                        result =  jobj.toString();
                    }
                    else if( "getDisplayWidth".equalsIgnoreCase(funcName) ){
                        Activity ctx = GameWindow.getInstance();
                        // Width and height come from separate commands, and each one queries
                        // Utility.getDisplaySize afresh.
                        DisplayMetrics metrics = Utility.getDisplaySize(ctx);
                        int   dw = metrics.widthPixels;
                        JSONObject  jobj = new JSONObject();
                        jobj.put("width", dw);
                        result =  jobj.toString();
                    }
                    else if( "getDisplayHeight".equalsIgnoreCase(funcName) ){
                        Activity ctx = GameWindow.getInstance();
                        DisplayMetrics metrics = Utility.getDisplaySize(ctx);
                        int   dh = metrics.heightPixels;
                        JSONObject  jobj = new JSONObject();
                        jobj.put("height", dh);
                        result =  jobj.toString();
                    }
                    else if( "getConnectState".equalsIgnoreCase(funcName) ){
                        JSONObject  jobj = new JSONObject();
                        jobj.put("state", Utility.getConnectState(GameWindow.getInstance()));
                        result =  jobj.toString();
                    }
                    else if( "sendMail".equalsIgnoreCase(funcName) ){
                        String    mail = jsObj.getString("mail");
                        String subject = jsObj.getString("subject");
                        String body    = jsObj.getString("body");
                        // The single "mail" value is wrapped as a one-element recipient array.
                        if ( !Comment.sendMail(GameWindow.getInstance(), new String[]{mail}, subject, body) ) {
                            LogOut.error(TAG, "sendMail(): sendmail failed!");
                        }
                    }
                    else if( "startLocalPush".equalsIgnoreCase(funcName) ){
                        // All four keys are read before Utility.startLocalPush is called, so a
                        // command missing any one of them schedules nothing.
                        int time     = jsObj.getInt("time");
                        String msg   = jsObj.getString("message");
                        int id       = jsObj.getInt("id");
                        int type     = jsObj.getInt("type");
                        Utility.startLocalPush(GameWindow.getInstance(), time, msg, id, type);
                    }
                    else if( "stopLocalPush".equalsIgnoreCase(funcName) ){
                        // Uses the same "id" that was passed to startLocalPush.
                        int pushId = jsObj.getInt("id");
                        Utility.stopLocalPush(GameWindow.getInstance(), pushId);
                    }
                    else if( "restart".equalsIgnoreCase(funcName) ){
                        Utility.restart(GameWindow.getInstance());
                    }
                    else if( "showOfferwall".equalsIgnoreCase(funcName) ){
                    }
                    else if( "setOfferWallUserId".equals(funcName) ){
                        jsObj.getString("id");
                    }
                    else if(   "facebookFeed".equalsIgnoreCase(funcName)
                            || "facebookInvite".equalsIgnoreCase(funcName)
                            || "facebookConnect".equalsIgnoreCase(funcName)
                            || "facebookGetGraphRequestIDForSendingUser".equalsIgnoreCase(funcName)
                            || "gpPurchase".equalsIgnoreCase(funcName)
                            || "gpUpdateSkuDetails".equalsIgnoreCase(funcName)
                            || "googleplusConnect".equalsIgnoreCase(funcName)
                            || "googleplusSignOut".equalsIgnoreCase(funcName)
                            || "googleUpdateTitle".equalsIgnoreCase(funcName)
                            || "amazonPurchase".equalsIgnoreCase(funcName)){
                    }
                    else if( "setUserId".equalsIgnoreCase(funcName) )
                    {
                        // uid is assigned before fbid is read. If "fbid" is missing, mUid is
                        // already updated while mFbId keeps its previous value.
                        mUid = jsObj.getString("uid");
                        mFbId = jsObj.getString("fbid");
                    }
                    else if( "sendPurchaseEvent".equalsIgnoreCase(funcName)
                            || "sendScreenViewEvent".equalsIgnoreCase(funcName)
                            || "sendRegistEvent".equalsIgnoreCase(funcName)
                            || "sendLoginEvent".equalsIgnoreCase(funcName)
                            || "sendLevelEvent".equalsIgnoreCase(funcName)
                            || "sendStarEvent".equalsIgnoreCase(funcName)
                            || "sendStageEvent".equalsIgnoreCase(funcName) ){
                    }
                    else if( "getIPByDomain".equalsIgnoreCase(funcName) ) {
                        String domain = jsObj.getString("domain");
                        // The command itself returns null at once. The address reaches native code
                        // later, when the callback sends a getIpByDomainSuccess or
                        // getIpByDomainFailed message through jniJavaCallC.
                        Utility.getIPByDomainAsync(domain, new Utility.GetIPByDomainAsyncCallback() {
                            @Override
                            public void onGet(String ip) {
                                JniInterface.getInstance().getIpByDomainSuccess(ip);
                            }
                            @Override
                            public void onError(int err) {
                                JniInterface.getInstance().getIpByDomainFailed();
                            }
                        });
                    }
                    else if( "getTimeZone".equalsIgnoreCase(funcName) ){
                        JSONObject  jobj = new JSONObject();
                        jobj.put("zone", Utility.getTimeZone());
                        result =  jobj.toString();
                    }
                    else if( "getTimeZoneID".equalsIgnoreCase(funcName) ){
                        JSONObject  jobj = new JSONObject();
                        jobj.put("zone", Utility.getTimeZoneID());
                        result =  jobj.toString();
                    }
                    else if( "isLimitGoogleAdTrackingEnabled".equalsIgnoreCase(funcName) ){
                        JSONObject  jobj = new JSONObject();
                        jobj.put("ID", mIsLimitGoogleAdID);
                        result =  jobj.toString();
                    }
                    else if( "getGoogleAdvertisingID".equalsIgnoreCase(funcName) ){
                        JSONObject  jobj = new JSONObject();
                        jobj.put("ID", mGoogleAdID);
                        result =  jobj.toString();
                    }
                    else if( "getFastIp".equalsIgnoreCase(funcName) ){
                    }
                    else if ("share".equalsIgnoreCase(funcName)) {
                        String dlgTitle = jsObj.getString("title");
                        String subject  = jsObj.getString("subject");
                        String text     = jsObj.getString("text");
                        // Passes the dialog title, subject and text read from the command to
                        // Utility.share.
                        Utility.share(GameWindow.getInstance(), dlgTitle, subject, text);
                    }
                    else if("showFAQs".equalsIgnoreCase(funcName)) {
                    }
                    else if("showConversation".equalsIgnoreCase(funcName)) {
                    }
                    else {
                        // Unrecognized names are logged, and the method returns null.
                        LogOut.error(TAG, "unknow function! funcName: " + funcName);
                    }
                } else {
                    LogOut.error(TAG, "funcName is null!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        LogOut.debug(TAG, "result: " + result);
        LogOut.debug(TAG, "jniCCallJava() end");
        return result;
    }

    /**
     * Implemented in the loaded native library. If that library is not loaded, the call throws
     * UnsatisfiedLinkError, which is an Error and not an Exception, so the catch blocks in the
     * senders do not absorb it.
     */
    private static native String jniJavaCallC(String args);
}
