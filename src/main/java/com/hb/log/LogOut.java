package com.hb.log;

import android.util.Log;

/**
 * The app's log: each call goes to android.util.Log with the given tag.
 */
public class LogOut {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
