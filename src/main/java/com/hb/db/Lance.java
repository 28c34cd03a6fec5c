/*
 * Loads the native game library when the class loads. At startup it passes the device language to
 * native code.
 */
package com.hb.db;

import android.app.Application;

import androidx.multidex.MultiDex;

import com.hb.jni.JniInterface;
import com.hb.log.LogOut;

import java.util.Locale;

public class Lance extends Application {
    private static final String TAG = Lance.class.getSimpleName();

    public static String mTapTapUnionid;

    static {
        // Rethrowing the error makes a load failure stop the app at class loading, so it never
        // runs without its native code.
        try {
            System.loadLibrary("game");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogOut.debug(TAG, "onCreate() start");

        // 适配旧设备
        MultiDex.install(this);

        // 获取语言种类
        String language = Locale.getDefault().getLanguage();
        String locale = Locale.getDefault().toString();
        LogOut.info(TAG, "Language=" + language);
        LogOut.info(TAG, "Locale=" + locale);
        // Chinese passes the full locale, such as zh_CN or zh_TW, so simplified and traditional
        // can be told apart. Other languages pass only the language code, such as en.
        if (language.compareTo("zh") == 0) {  // 中文，有分简繁
            JniInterface.getInstance().setLanguage(locale);
        } else {  // 英文和其他
            JniInterface.getInstance().setLanguage(language);
        }

        LogOut.debug(TAG, "onCreate() end");
    }

}
