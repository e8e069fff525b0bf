/*
 * Builds signed query URLs for the SDK's server requests. getBasicInformation gathers app, device
 * and network fields into a map, and callers add their own parameters. getSk derives a
 * six-character signature from every entry present when it runs, and its result is put as "sk".
 * getFullURLAfterEncode then joins the map onto the configured base URL. The remaining helpers
 * read package info, manifest meta-data, telephony and connectivity state, falling back to
 * defaults when a lookup fails.
 */
package com.pelbelia.dynamic.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class URLUtils {
	/**
	 * Computed once when the class loads; getBasicInformation appends the MAC on each call and
	 * strips all spaces from the result.
	 */
	private static final String PHONE_INFO = "os_model:" + android.os.Build.MODEL
			+ ",id:" + android.os.Build.ID
			+ ",os_sdk:" + android.os.Build.VERSION.SDK_INT
			+ ",os_ver:" + android.os.Build.VERSION.RELEASE
			+ ",mac:";

	/**
	 * 获取基本的url请求信息
	 *
	 * @param context 上下文
	 * @param method  方法名
	 */
	public static Map<String, String> getBasicInformation(Context context,
			String method) {
		String localMac = getLocalMacAddress(context);
		String info = PHONE_INFO + localMac;
		String packageName;
		Map<String, String> result = new HashMap<String, String>();
		packageName = context.getPackageName();
		result.put("method", method);
		result.put("apk", packageName);
		// The token comes from a different preference store depending on the host package name.
		if(packageName.equals("com.idddx.appstore.myshare.cn")) {
			result.put("token", DynamicPrefers.getProductusertoken(context));
		} else {
			result.put("token",CommonSysPreferenceHelper.getUserToken(context));
		}
		// versionCode falls back to 1 and versionName to an empty string when the package lookup
		// fails.
		result.put("vno", getVersionCode(context) + "");
		result.put("vnm", getVersionName(context));
		result.put("info", info.replace(" ", ""));
		result.put("appkey", getMetaOfApplication(context, "XW_APP_KEY") + "");
		result.put("ct", getMetaOfApplication(context, "UMENG_CHANNEL"));
		result.put("imsi", getSubscriberId(context));
		result.put("sn", getDeviceID(context));
		result.put("ts", System.currentTimeMillis() + "");
		result.put("wl", isWifiConnected(context) + "");
		result.put("la", getLocale() + "");
		result.put("cv", getMetaOfApplication(context, "DYNAMICSDK_VERSION"));
		return result;
	}

	/**
	 * @param map 待签名的参数
	 * @return 签名结果
	 * @function 签名：临时加入签名参数，将所有参数拼成key=value，
	 * 按不区分大小写的顺序排序后用&连接，取MD5，转小写后取前六位
	 */
	@SuppressLint("DefaultLocale")
	public static String getSk(Map<String, String> map) {
		// The temporary "sign" entry takes part in the signature and is removed afterwards, so it
		// never reaches the URL.
		map.put("sign", "SIGN_KEY_PLACEHOLDER"); // 添加签名参数
		String[] keys = new String[map.size()];
		int index = 0;
		for (String key : map.keySet()) {
			keys[index] = key + "=" + map.get(key);
			index++;
		}
		// Entries are sorted as whole "key=value" strings, ignoring case: {b=2, A=1} gives
		// "A=1&b=2&sign=...". A null value contributes the text "null".
		Arrays.sort(keys, String.CASE_INSENSITIVE_ORDER);
		StringBuilder sb = new StringBuilder();
		// keys is never empty here because "sign" was just added.
		sb.append(keys[0]);
		for (int i = 1; i < keys.length; i++) {
			sb.append("&" + keys[i]);
		}

		String sk = MD5.toMD5(sb.toString());
		// Keeps the first six characters of the lowercased digest.
		sk = sk.toLowerCase().substring(0, 6);
		map.remove("sign"); // 移除签名参数
		return sk;
	}

	/**
	 * @param params URL参数
	 * @return 完整的URL(UTF-8)
	 */
	public static String getFullURLAfterEncode(Map<String, String> params) {
		String baseUrl="";
		// The test flag only appends "_test" to the configured API path.
		if(DynamicConfigration.getInstance().isTestUrlEnable()){
			baseUrl = DynamicConfigration.getInstance().getApiUrl() + "_test?";
		} else {
			baseUrl = DynamicConfigration.getInstance().getApiUrl() + "?";
		}

        StringBuilder sb = new StringBuilder(baseUrl);
		// Parameters follow HashMap iteration order, not the sorted signing order.
		for (String key : params.keySet()) {
			try {
				String value = params.get(key);
				// Empty values are appended unencoded, and a null value appears as the text
				// "null".
				if (!TextUtils.isEmpty(value)) {
					value = URLEncoder.encode(value, "utf-8");
				}
				sb.append(key + "=" + value + "&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String result = sb.toString();
		// Drops the trailing "&"; with an empty map it drops the "?" instead.
		return result.substring(0, result.length() - 1);
	}

	/**
	 * 获取versionCode
	 */
	private static int getVersionCode(Context context) {
		PackageManager manager = context.getPackageManager();
		String pkgName = context.getPackageName();
		int versionCode = 1;
		try {
			PackageInfo info = manager.getPackageInfo(pkgName, 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;

	}

	/**
	 * 获取versionName
	 */
	private static String getVersionName(Context context) {
		StringBuffer sbf = new StringBuffer();
		PackageManager manager = context.getPackageManager();
		String pkgName = context.getPackageName();
		try {
			PackageInfo packageInfo = manager.getPackageInfo(pkgName, 0);
			sbf.append(packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return sbf.toString();
	}

	/**
	 * 获取mac地址
	 */
	private static String getLocalMacAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String macAddress = "";
		if (wifiInfo != null) {
			// A null MAC from WifiInfo ends up as the text "null" inside info.
			macAddress = wifiInfo.getMacAddress();
		}
		return macAddress;
	}

	public static String getMetaOfApplication(Context context, String key) {
		ApplicationInfo appinfo = null;
		try {
			appinfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String config = "";
		// Only Long, Integer and String meta-data values become text; other types and missing keys
		// give an empty string.
		if (null != appinfo && null != appinfo.metaData) {
			Object value = appinfo.metaData.get(key);
			if (value instanceof Long)
				config = value + "";
			if (value instanceof Integer)
				config = value + "";
			if (value instanceof String)
				config = (String) value;
		}

		return config;
	}

	/**
	 * 获取手机IMSI
	 */
	private static String getSubscriberId(Context context) {
		String imsi = "";
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Any exception leaves the empty default, while the API's own return value, null
			// included, is passed through.
			imsi = telephonyManager.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imsi;

	}

	/**
	 * 获取手机IMEI
	 */
	private static String getDeviceID(Context context) {
		String imei = "";
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			imei = telephonyManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imei;

	}

	/**
	 * WiFi是否已连接，已连接返回1，否则返回0
	 */
	public static int isWifiConnected(Context context) {
		// Returns 1 or 0, which getBasicInformation sends as the text of "wl".
		if (context != null) {

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (info != null)
				return info.isConnected() ? 1 : 0;
		}
		return 0;
	}

	/**
	 * 获取数字化的locale 1：英语及其他语言，2：简体中文，3：繁体中文
	 */
	private static byte getLocale() {
		Locale locale = Locale.getDefault();
		int type = 1;

		// Matching uses exact Locale equality: zh_CN gives 2, zh_TW, zh_HK and zh_MO give 3, and
		// anything else, including plain "zh", stays 1.
		if (Locale.SIMPLIFIED_CHINESE.equals(locale))
			type = 2;
		if (Locale.TRADITIONAL_CHINESE.equals(locale))
			type = 3;
		if (Locale.TAIWAN.equals(locale))
			type = 3;
		if (new Locale("zh", "HK").equals(locale) || new Locale("zh", "MO").equals(locale))
			type = 3;
		if (Locale.ENGLISH.equals(locale))
			type = 1;
		if (Locale.US.equals(locale))
			type = 1;

		return (byte) type;
	}
}
