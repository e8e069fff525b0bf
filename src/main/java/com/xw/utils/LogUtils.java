package com.xw.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "XW";

    public static void d(String tag, String msg) {
        if (DebugConfig.debug) {
            Log.d(tag, msg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }
}
