package com.pelbelia.dynamic.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 动态资源SDK的本地配置
 */
public class DynamicPrefers {
	private static final String PREFS_NAME = "dynamic_prefers";
	private static final String KEY_PRODUCT_USER_TOKEN = "product_user_token";
	private static final String KEY_LAST_DISPLAY = "last_display_";
	private static final String KEY_INDEX = "index";
	private static final String KEY_UPDATE_URL = "update_url_";
	private static final String KEY_TIME_STAMP = "time_stamp";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getProductusertoken(Context context) {
		return getPrefs(context).getString(KEY_PRODUCT_USER_TOKEN, "");
	}

	public static long getLastDisplayTime(Context context, String packageName) {
		return getPrefs(context).getLong(KEY_LAST_DISPLAY + packageName, 0);
	}

	public static void saveLastDisplayTime(Context context, String packageName, long time) {
		getPrefs(context).edit().putLong(KEY_LAST_DISPLAY + packageName, time).commit();
	}

	public static void removeLastDisplayTime(Context context, String packageName) {
		getPrefs(context).edit().remove(KEY_LAST_DISPLAY + packageName).commit();
	}

	public static int getIndex(Context context) {
		return getPrefs(context).getInt(KEY_INDEX, -1);
	}

	public static void saveIndex(Context context, int index) {
		getPrefs(context).edit().putInt(KEY_INDEX, index).commit();
	}

	public static String getUpdateUrl(Context context, String key) {
		return getPrefs(context).getString(KEY_UPDATE_URL + key, "");
	}

	public static void saveUpdateUrl(Context context, String key, String url) {
		getPrefs(context).edit().putString(KEY_UPDATE_URL + key, url).commit();
	}

	public static void removeUpdateUrl(Context context, String key) {
		getPrefs(context).edit().remove(KEY_UPDATE_URL + key).commit();
	}

	/** 服务器动态列表的最近更新时间 */
	public static long getTimeStamp(Context context) {
		return getPrefs(context).getLong(KEY_TIME_STAMP, 0);
	}

	public static void saveTimeStamp(Context context, long timeStamp) {
		getPrefs(context).edit().putLong(KEY_TIME_STAMP, timeStamp).commit();
	}
}
