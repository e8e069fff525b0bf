// Stand-in for the Easy3D engine's logger.
package com.easy3d.core.audio;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "Easy3D";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
