package com.pelbelia.dynamic.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbelia.dynamic.sdk.model.CommonSysInfo;

/**
 * 系统事件（解锁、来电、USB）安装提示的配置与显示记录
 */
public class CommonSysPreferenceHelper {
	private static final String PREFS_NAME = "common_sys_prefers";
	private static final String KEY_LATEST_PACKNAME = "latest_app_packname";
	private static final String KEY_EVENTS = "common_sys_events";
	private static final String KEY_LATEST_DISPLAY = "install_latest_display";
	private static final String KEY_TIME_SPAN = "time_span";
	private static final String KEY_LIMIT_COUNT = "limit_count";
	private static final String KEY_DAY_TIME = "install_day_time";
	private static final String KEY_DAY_COUNT = "install_day_count";

	/** 用户信息，与应用共用 */
	private static final String USER_PREFS_NAME = "preferences_user";
	private static final String KEY_USER_TOKEN = "key_user_token";
	/** 未登录时的游客token */
	private static final String GUEST_TOKEN = "9d33822d2b101dee2d58fc207fc38802";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getUserToken(Context context) {
		return context.getSharedPreferences(USER_PREFS_NAME, Context.MODE_PRIVATE)
				.getString(KEY_USER_TOKEN, GUEST_TOKEN);
	}

	public static String getLatestAppPackName(Context context) {
		return getPrefs(context).getString(KEY_LATEST_PACKNAME, "");
	}

	/** 按位：0x01解锁，0x02来电，0x04 USB */
	public static long getCommonSysEvents(Context context) {
		return getPrefs(context).getLong(KEY_EVENTS, 0);
	}

	/** 上次显示的时间(SystemClock.elapsedRealtime) */
	public static long getInstallLatestDisplay(Context context) {
		return getPrefs(context).getLong(KEY_LATEST_DISPLAY, 0);
	}

	public static void setInstallLatestDisplay(Context context, long time) {
		getPrefs(context).edit().putLong(KEY_LATEST_DISPLAY, time).commit();
	}

	public static long getTimeSpan(Context context, long defaultValue) {
		return getPrefs(context).getLong(KEY_TIME_SPAN, defaultValue);
	}

	public static int getLimitCount(Context context, int defaultValue) {
		return getPrefs(context).getInt(KEY_LIMIT_COUNT, defaultValue);
	}

	/**
	 * @return 当天的显示记录，没有记录返回null
	 */
	public static CommonSysInfo getInstallDayCount(Context context) {
		SharedPreferences prefs = getPrefs(context);
		if (!prefs.contains(KEY_DAY_TIME)) {
			return null;
		}
		CommonSysInfo info = new CommonSysInfo();
		info.latestTime = prefs.getString(KEY_DAY_TIME, "");
		info.count = prefs.getInt(KEY_DAY_COUNT, 0);
		return info;
	}

	public static void setInstallDayCount(Context context, CommonSysInfo info) {
		getPrefs(context).edit().putString(KEY_DAY_TIME, info.latestTime).putInt(KEY_DAY_COUNT, info.count).commit();
	}

	public static void removeInstallDayCount(Context context) {
		getPrefs(context).edit().remove(KEY_DAY_TIME).remove(KEY_DAY_COUNT).commit();
	}
}
