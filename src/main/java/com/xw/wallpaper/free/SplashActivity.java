/*
 * Launcher splash screen that subclasses finish by supplying configOptions and the two target
 * activities. onInit turns on push and treats the launch as a first run when the stored version
 * name is not "0.4.5". It then loads a cached splash image if one is valid now, lets the subclass
 * write its settings into the static WallpaperConfig, may report location, and sends splash and
 * push-method requests. onShowViews shows the image and posts a delayed message, after which
 * handleMessage opens the main or preview activity depending on UMENG_CHANNEL. Request results
 * fetch a new splash image, update refer_user_info and choose between the polling service and
 * PushAgent.
 */
package com.xw.wallpaper.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.idddx.sdk.dynamic.service.thrift.ErrCode;
import com.idddx.sdk.dynamic.service.thrift.PushMethod;
import com.pelbelia.dynamic.sdk.DynamicResourceService;
import com.umeng.message.PushAgent;
import com.xw.datadroid.RequestFactory;
import com.xw.push.XWPollingService;
import com.xw.utils.AppUtils;
import com.xw.utils.BitmapUtils;
import com.xw.utils.ResourceHelper;
import com.xw.wallpaper.setting.WallpaperConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class SplashActivity extends BaseTitleActivity implements
		Handler.Callback {

	private static final String TAG = SplashActivity.class.getSimpleName();

	/**
	 * Milliseconds the splash stays on screen before handleMessage moves on.
	 */
	private long splashDelay = 1500;

	/**
	 * The what value posted in onShowViews and matched in handleMessage.
	 */
	private int splashMessageWhat = 0;

	private Handler handler;

	private ResourceHelper resourceHelper;

	private SharedPreferences prefs;

	private ImageView splashPic;

	private String splashUrl;
	private String startTime;
	private String endTime;

	private Bitmap splashBitmap;

	private SimpleDateFormat dateFormat;

	private View splashLayout;

	/**
	 * Set in onInit. When true, handleMessage saves the current version name so the next launch is
	 * not a first run.
	 */
	private boolean firstRun = true;

	private View splashImageView;

	/**
	 * Both stay 0 when no last known location exists, and the location request then sends 0, 0.
	 */
	double latitude = 0;
	double longitude = 0;

	/**
	 * Read from the "splash" preferences; true means the location is sent on this launch.
	 */
	private boolean referUserInfo = true;

	/**
	 * Kept only so onDestroy can unregister it. It stays null when GPS was enabled.
	 */
	private LocationListener locationListener;

	PushAgent pushAgent;

	/**
	 * now is formatted and parsed back through dateFormat, so it has the same precision as the
	 * parsed bounds. Both ends count as inside the range, and any exception, such as a null bound,
	 * yields false.
	 */
	private boolean isInTimeRange(String start, String end) {
		boolean isInTimeRange = false;
		try {
			long now = dateFormat.parse(dateFormat.format(new Date()))
					.getTime();
			long rangeStart = parseTime(start);
			long rangeEnd = parseTime(end);
			isInTimeRange = now >= rangeStart && now <= rangeEnd;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isInTimeRange;
	}

	/**
	 * Pads a colon-separated time to three fields, so "9" becomes "9:00:00" and "9:30" becomes
	 * "9:30:00", then parses it with dateFormat. Any exception, including a null time, returns 0.
	 */
	private long parseTime(String time) {
		long ret = 0;
		try {
			String[] strs = time.split(":");
			String[] tmp = new String[3];
			if (strs.length == 1) {
				tmp[0] = strs[0];
				tmp[1] = "00";
				tmp[2] = "00";
			} else if (strs.length == 2) {
				tmp[0] = strs[0];
				tmp[1] = strs[1];
				tmp[2] = "00";
			} else if (strs.length == 3) {
				tmp[0] = strs[0];
				tmp[1] = strs[1];
				tmp[2] = strs[2];
			}
			String dateStr = tmp[0] + ":" + tmp[1] + ":" + tmp[2];
			Log.e("time", dateStr);
			ret = dateFormat.parse(dateStr).getTime();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return ret;
	}

	/**
	 * Stored under app_version_name, which onInit compares on the next launch.
	 */
	private void saveVersionName() {
		// update app version here
		SharedPreferences.Editor prefEditor = prefs.edit();
		prefEditor.putString("app_version_name",
				AppUtils.getVersionName(context));
		prefEditor.commit();
	}

	/**
	 * The file name is built from the two parsed bounds in the same way downloadSplash names the
	 * file it saves, so an image fetched on an earlier launch is found here. With no URL, or when
	 * now is outside the range, a new splash request is sent instead.
	 */
	private void loadSplash() {
		splashUrl = prefs.getString("splash_url", null);
		startTime = prefs.getString("start_time", null);
		endTime = prefs.getString("end_time", null);
		String splashFileName = parseTime(startTime) + "_" + parseTime(endTime)
				+ ".jpg";
		if (!TextUtils.isEmpty(splashUrl) && isInTimeRange(startTime, endTime)) {
			splashBitmap = BitmapUtils
					.loadBitmap(splashFileName);
		} else {
			sendRequest(RequestFactory.createSplashRequest());
		}
	}

	/**
	 * Runs after a successful splash request. The fetch runs on a new thread and nothing waits for
	 * it, so splashBitmap is not set here and the image is first used by a later loadSplash.
	 */
	private void downloadSplash() {
		splashUrl = prefs.getString("splash_url", null);
		startTime = prefs.getString("start_time", null);
		endTime = prefs.getString("end_time", null);
		if (isInTimeRange(startTime, endTime) && !TextUtils.isEmpty(splashUrl)) {
			final String splashFileName = parseTime(startTime) + "_"
					+ parseTime(endTime) + ".jpg";
			new Thread(new Runnable() {
				@Override
				public void run() {
					BitmapUtils.downloadBitmap(
							splashUrl, splashFileName);
				}
			}).start();
		}
	}

	protected void setAnalyticsWithTimeout(boolean enableAnalytics,
			int timeoutMs) {
		WallpaperConfig.enableAnalytics = enableAnalytics;
		WallpaperConfig.timeoutMs = timeoutMs;
	}

	/**
	 * Writes only while no website is stored, so the first saved value stays. The about-us flag is
	 * saved in the same commit, and an empty officialWeb saves only the flag.
	 */
	protected void saveOfficialWebsite(boolean aboutusState,
			String officialWeb) {
		SharedPreferences sp = getSharedPreferences(
				"preferences_wallpaper_config", Context.MODE_PRIVATE);
		if (TextUtils.isEmpty(sp.getString("wp_official_website", ""))) {
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("wp_offiwebsite_for_aboutus", aboutusState);
			if (!TextUtils.isEmpty(officialWeb)) {
				edit.putString("wp_official_website", officialWeb);
			}
			edit.commit();
		}
	}

	protected void setEnableShare(boolean enableShare) {
		WallpaperConfig.enableShare = enableShare;
	}

	/**
	 * Writes the same showRecommendPage field as setShowRecommendPage, so whichever runs last
	 * wins.
	 */
	protected void setShowRecommendPageWithTab(
			boolean showRecommendPageInTab, int tabIndex) {
		WallpaperConfig.showRecommendPage = showRecommendPageInTab;
		WallpaperConfig.tabIndex = tabIndex;
	}

	protected void setPageStyle(int pageStyle) {
		WallpaperConfig.pageStyle = pageStyle;
	}

	protected void setEnableStats(boolean enableStats) {
		WallpaperConfig.enableStats = enableStats;
	}

	protected void setWidgetWithRetry(boolean enableWidget, int retryCount) {
		WallpaperConfig.enableWidget = enableWidget;
		WallpaperConfig.retryCount = retryCount;
	}

	/**
	 * Called from onInit after the content view is set. Subclasses call the protected setters
	 * here, and because WallpaperConfig fields are static the values hold for the whole process.
	 */
	protected abstract void configOptions();

	protected void setDefaultTab(int defaultTab) {
		WallpaperConfig.defaultTab = defaultTab;
	}

	protected void setEnablePush(boolean enablePush) {
		WallpaperConfig.enablePush = enablePush;
	}

	protected void setNotifyWithThreads(boolean enableNotify,
			int threadCount) {
		WallpaperConfig.enableNotify = enableNotify;
		WallpaperConfig.threadCount = threadCount;
	}

	protected void setEnableSearch(boolean enableSearch) {
		WallpaperConfig.enableSearch = enableSearch;
	}

	protected void setShowRecommendPage(boolean showRecommendPage) {
		WallpaperConfig.showRecommendPage = showRecommendPage;
	}

	protected void setShowLatestPage(boolean showLatestPage) {
		WallpaperConfig.showLatestPage = showLatestPage;
	}

	@Override
	public void onInit() {
		super.onInit();
		resourceHelper = ResourceHelper.getInstance(context);

		pushAgent = PushAgent.getInstance(context);
		// This check runs before configOptions, so it sees whatever enableTips value
		// WallpaperConfig held before.
		if (WallpaperConfig.enableTips) {
			if (!pushAgent.isEnabled()) {
				pushAgent.enable();
			}
		}

		handler = new Handler(this);
		prefs = context.getSharedPreferences("splash", Activity.MODE_PRIVATE);
		String versionName = prefs.getString("app_version_name", null);
		// A stored version other than "0.4.5", or none at all, counts as a first run and turns the
		// location report back on.
		if (TextUtils.isEmpty(versionName) || !"0.4.5".equals(versionName)) {
			firstRun = true;
			SharedPreferences.Editor prefEditor = prefs.edit();
			prefEditor.putBoolean("refer_user_info", true);
			prefEditor.commit();
		} else {
			firstRun = false;
		}
		// Must be created before loadSplash, which parses times through it.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());

		loadSplash();
		setContentView(resourceHelper.getLayoutId("activity_splash"));
		configOptions();

		referUserInfo = prefs.getBoolean("refer_user_info", true);

		// With GPS enabled, only its last fix is read. Otherwise network updates are requested
		// every 1000 ms with no minimum distance, and the network's last fix is used.
		if (referUserInfo) {
			LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
			if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				Location lastKnownLocation = lm
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (lastKnownLocation != null) {
					latitude = lastKnownLocation.getLatitude();
					longitude = lastKnownLocation.getLongitude();
					Log.e("latitude", "" + latitude);
					Log.e("longitude", "" + longitude);
				}
			} else {
				lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
						1000, 0, locationListener = new LocationListener() {
							@Override
							public void onStatusChanged(String provider,
									int status, Bundle extras) {
							}

							@Override
							public void onProviderEnabled(String provider) {
							}

							@Override
							public void onProviderDisabled(String provider) {
							}

							@Override
							public void onLocationChanged(Location location) {
							}
						});
				Location lastKnownLocation = lm
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (lastKnownLocation != null) {
					latitude = lastKnownLocation.getLatitude();
					longitude = lastKnownLocation.getLongitude();
				}
			}
			sendRequest(RequestFactory.createLocationRequest(latitude, longitude));
		}

		// These requests go out on every launch, and their results arrive in onRequestSuccess.
		sendRequest(RequestFactory.createSplashRequest());
		sendRequest(RequestFactory.createPushMethodRequest());

		startService(new Intent(this, DynamicResourceService.class));

	}

	protected void setEnableCache(boolean enableCache) {
		WallpaperConfig.enableCache = enableCache;
	}

	/**
	 * Only the splash message leads anywhere; other what values are ignored. Returning false lets
	 * the Handler's own handleMessage run as well.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (splashMessageWhat == msg.what) {
			if (firstRun) {
				saveVersionName();
			}
			// Channel "GooglePlay" opens the main activity with enableBeta on; any other channel
			// opens the preview activity with it off.
			if (AppUtils.getMetaData(context,
					"UMENG_CHANNEL").equals(
					"GooglePlay")) {
				WallpaperConfig.enableBeta = true;
				startActivity(new Intent(SplashActivity.this, getMainActivity()));
			} else {
				WallpaperConfig.enableBeta = false;
				startActivity(new Intent(SplashActivity.this, getPreviewActivity()));
			}
			// finish takes the splash off the back stack, and the fade and hold animations replace
			// the default transition.
			finish();
			overridePendingTransition(resourceHelper.getAnimId("fade"),
					resourceHelper.getAnimId("hold"));
		}
		return false;
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();
		splashLayout = findViewById(resourceHelper.getViewId("rl_splash"));
		splashPic = (ImageView) findViewById(resourceHelper
				.getViewId("splash_pic"));
		splashImageView = findViewById(resourceHelper.getViewId("img"));
		sendRequest(RequestFactory.createSplashRequest());
	}

	protected void setEnableCrashReport(boolean enableCrash) {
		WallpaperConfig.enableCrashReport = enableCrash;
	}

	@Override
	protected void onShowViews() {
		super.onShowViews();
		findViewById(resourceHelper.getViewId("rl_title")).setVisibility(
				View.GONE);
		// A cached splash image hides the default img view; without one, the "bg" drawable is
		// shown.
		if (splashBitmap != null) {
			splashImageView.setVisibility(View.GONE);
			splashPic.setImageBitmap(splashBitmap);
		} else {
			splashImageView.setVisibility(View.VISIBLE);
			splashPic.setImageResource(resourceHelper.getDrawableId("bg"));
		}
		// The delay is counted from when the views are shown, not from when the activity is
		// created.
		handler.sendEmptyMessageDelayed(splashMessageWhat, splashDelay);
	}

	protected void setEnableSound(boolean enableSound) {
		WallpaperConfig.enableSound = enableSound;
	}

	@Override
	protected void initListeners() {
		super.initListeners();
	}

	protected void setEnableVibrate(boolean enableVibrate) {
		WallpaperConfig.enableVibrate = enableVibrate;
	}

	protected void setEnableAutoWallpaper(boolean enableAuto) {
		WallpaperConfig.enableAutoWallpaper = enableAuto;
	}

	protected void setEnableCategory(boolean enableCategory) {
		WallpaperConfig.enableCategory = enableCategory;
	}

	protected void setEnableSticker(boolean enableSticker) {
		WallpaperConfig.enableSticker = enableSticker;
	}

	protected void setShowWelcome(boolean showWelcome) {
		WallpaperConfig.showWelcome = showWelcome;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the network updates started in onInit.
		if (locationListener != null) {
			((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(locationListener);
		}
		// Recycling frees the splash bitmap's pixels once the screen is gone.
		if (splashBitmap != null && !splashBitmap.isRecycled()) {
			splashBitmap.recycle();
			splashBitmap = null;
			System.gc();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key, Back included, so the splash cannot be dismissed before it moves on
		// by itself.
		return true;
	}

	@Override
	protected void onRequestFailed(Request request, Bundle resultData,
			int errorCode) {
	}

	@Override
	protected void onRequestSuccess(Request request, Bundle resultData) {
		// A null result is ignored. Each request type reads its own outcome from the bundle.
		if (resultData != null) {
			int errcode = resultData.getInt("ErrCode");
			switch (request.getRequestType()) {
			case RequestFactory.REQUEST_SPLASH:
				if (errcode == ErrCode.OK.getValue()) {
					downloadSplash();
				}
				break;
			// refer_user_info turns false only once the server accepts the location, so a failed
			// report is sent again on the next launch.
			case RequestFactory.REQUEST_LOCATION: {
				SharedPreferences.Editor prefEditor = prefs.edit();
				if (resultData.getInt("ErrCode") == ErrCode.OK.getValue()) {
					prefEditor.putBoolean("refer_user_info", false);
				} else {
					prefEditor.putBoolean("refer_user_info", true);
				}
				prefEditor.commit();
				break;
			}
			// Acts only when enableTips is set. PM_MYSHARE turns on the guide, starts
			// XWPollingService and switches PushAgent off. Any other method stops the service and
			// switches PushAgent on.
			case RequestFactory.REQUEST_PUSH_METHOD: {
				int pushMethod = resultData.getInt("push_method");
				if (WallpaperConfig.enableTips) {
					if (pushMethod == PushMethod.PM_MYSHARE.getValue()) {
						WallpaperConfig.enableGuide = true;
						WallpaperConfig.enableLazyLoad = false;
					} else {
						WallpaperConfig.enableGuide = false;
						WallpaperConfig.enableLazyLoad = true;
					}
					if (WallpaperConfig.enableLazyLoad) {
						stopService(new Intent(context, XWPollingService.class));
						if (!pushAgent.isEnabled()) {
							pushAgent.enable();
						}
					} else {
						startService(new Intent(context, XWPollingService.class));
						if (pushAgent.isEnabled()) {
							pushAgent.disable();
						}
					}
				}
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			int flags = getPackageManager().getApplicationInfo(
					getPackageName(), 0).flags;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void setEnableProxy(boolean enableProxy) {
		WallpaperConfig.enableProxy = enableProxy;
	}

	protected void setEnableTips(boolean enableTips) {
		WallpaperConfig.enableTips = enableTips;
	}

	protected void setDebugMode(boolean enableDebug) {
		WallpaperConfig.debugMode = enableDebug;
	}

	protected void setTestMode(boolean enableTest) {
		WallpaperConfig.testMode = enableTest;
	}

	protected void setEnableUpdate(boolean enableUpdate) {
		WallpaperConfig.enableUpdate = enableUpdate;
	}

	public abstract Class getMainActivity();
	public abstract Class getPreviewActivity();

}
