/*
 * Holds app-wide settings as public static fields with compiled-in defaults, read directly by
 * other code. loadSettings overwrites the two page-visibility flags from private shared
 * preferences, but only once saveSettings has stored the marker key. Until a save has happened,
 * the defaults stay in force. Because the fields are static and mutable, loadSettings has to run
 * before any code relies on the saved values.
 */
package com.xw.wallpaper.setting;

import android.content.Context;
import android.content.SharedPreferences;

public class WallpaperConfig {

	/**
	 * These are compile-time constants, so javac inlines them into the code that uses them.
	 */
	public static final int versionCode = 13;
	public static final String versionName = "0.4.5";
	public static final String buildVersion = "0.4.5";

	public static boolean showWelcome = true;

	public static boolean debugMode = false;
	public static boolean testMode = false;
	public static boolean enableUpdate = true;
	public static boolean enableShare = false;


	public static int pageStyle = 1; 
	public static boolean showRecommendPage = true;
	public static int tabIndex = 1;
	public static int defaultTab = 0; 
	public static boolean showLatestPage = true;

	public static boolean enableCache = true;
	public static boolean enableStats = true;
	public static boolean enablePush = false;
	public static boolean enableLogin = false;
	public static boolean enableComment = true;
	public static boolean enableDownload = true;
	public static boolean enableSearch = false;
	public static boolean enableRating = true;	
	public static boolean enableFavorite = true;
	public static boolean enableCrashReport = false;
	public static boolean enableImageCache = true;
	public static boolean enableSound = true;
	public static boolean enableVibrate = true;
	public static boolean enableAutoWallpaper = true;
	public static boolean enableCategory = true;
	public static boolean enableSticker = true;
	public static boolean enableWidget = true;
	public static boolean enableNotify = true;

	public static int pageCount = 0;
	public static int offsetCount = 0;
	public static int retryCount = 2;
	public static int threadCount = 2;

	public static boolean enableLazyLoad = true;
	public static boolean enableGuide = false;
	public static boolean enableTips = true;

	public static boolean enableBeta = false;
	public static boolean enableAnalytics = true;

	public static int timeoutMs = 10000;
	public static boolean enableProxy = false;
	public static boolean enableHotfix = true;


	public static void loadSettings(Context c) {
		SharedPreferences pre = c.getSharedPreferences(
				"preferences_wallpaper_config", Context.MODE_PRIVATE);
		// Without the marker nothing is read and the true defaults remain; with it, a missing key
		// falls back to false.
		boolean isset = pre.getBoolean("wp_config_is_set", false);
		if (isset) {
			showRecommendPage = pre.getBoolean("wp_show_recommend_page", false);
			showLatestPage = pre.getBoolean("wp_show_latest_page", false);
		}
	}


	/**
	 * Writes the marker plus three flags taken from settings; loadSettings reads back only the
	 * recommend and latest flags.
	 */
	public static void saveSettings(Context c, UISettings settings) {
		SharedPreferences pre = c.getSharedPreferences(
				"preferences_wallpaper_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.putBoolean("wp_config_is_set", true);
		edit.putBoolean("wp_show_drawer_page", settings.showDrawerPage);
		edit.putBoolean("wp_show_recommend_page", settings.showRecommendPage);
		edit.putBoolean("wp_show_latest_page", settings.showLatestPage);
		// commit writes synchronously on the calling thread before returning.
		edit.commit();
	}

}
