package com.pelbelia.dynamic.sdk.utils;

import android.util.Log;

public class MLog {
	private static final String TAG = "DynamicSDK";

	public static void w(String msg) {
		Log.w(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
