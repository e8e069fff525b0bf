package com.xw.wallpaper.assistinstall;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.pelbelia.dynamic.sdk.model.CommonSysInfo;
import com.pelbelia.dynamic.sdk.utils.CommonSysPreferenceHelper;
import com.xw.utils.AppPaths;
import com.xw.utils.AppUtils;
import com.xw.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * On unlock, after a call and on USB unplugging: offers to install a downloaded apk that is not installed yet,
 * and records the display for CommonSysReceiver's time span and daily limit.
 */
public class SysEventDispatcher {
	private static SysEventDispatcher instance;

	public static synchronized SysEventDispatcher getInstance() {
		if (instance == null) {
			instance = new SysEventDispatcher();
		}
		return instance;
	}

	public void userPresent(Context context) {
		offerInstall(context);
	}

	public void phoneState(Context context, int callState) {
		if (callState == TelephonyManager.CALL_STATE_IDLE) {
			offerInstall(context);
		}
	}

	public void deviceUSBStateChanged(Context context, int state) {
		if (state == 2) {
			offerInstall(context);
		}
	}

	private void offerInstall(Context context) {
		File apk = findNotInstalledApk(context, new File(Environment.getExternalStorageDirectory(), AppPaths.APP_DIR_NAME));
		if (apk == null) {
			return;
		}
		FileUtils.installApk(context, apk.getAbsolutePath());

		CommonSysPreferenceHelper.setInstallLatestDisplay(context, SystemClock.elapsedRealtime());
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		CommonSysInfo info = CommonSysPreferenceHelper.getInstallDayCount(context);
		if (info == null || !today.equals(info.latestTime)) {
			info = new CommonSysInfo();
			info.latestTime = today;
			info.count = 0;
		}
		info.count++;
		CommonSysPreferenceHelper.setInstallDayCount(context, info);
	}

	private File findNotInstalledApk(Context context, File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return null;
		}
		for (File f : files) {
			if (!f.getName().endsWith(".apk")) {
				continue;
			}
			PackageInfo info = AppUtils.getArchivePackageInfo(context, f.getAbsolutePath());
			if (info != null && !AppUtils.isAppInstalled(context, info.packageName)) {
				return f;
			}
		}
		return null;
	}
}
