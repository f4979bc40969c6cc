package com.valretix.common.utils;

import android.util.Log;

/**
 * Stand-in for the Valretix SDK's logger (an ad service outside this project): to android.util.Log.
 */
public class LogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
