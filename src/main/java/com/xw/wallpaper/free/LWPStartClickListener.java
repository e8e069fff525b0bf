/*
 * Starts the selected wallpaper app. If its package is missing, it warns the user and resets the
 * preview button so the APK can be downloaded again into the com.wallmaker folder on external
 * storage.
 */
package com.xw.wallpaper.free;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.idddx.sdk.dynamic.service.thrift.StatAction;
import com.xw.stats.StatsReporter;
import com.xw.utils.AppUtils;

import java.io.File;

class LWPStartClickListener implements View.OnClickListener{

	final LWPPreviewActivity activity;

	LWPStartClickListener(LWPPreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        // activity.appInfo must be non-null here, since this path dereferences it with no check.
        StatsReporter.getInstance(activity.context).onClickForApp(activity.appInfo.appId, activity.appInfo.shareType, 
                activity.appInfo.shareTarget, activity.level1, activity.level2, activity.gridRow, 
                activity.gridCol, StatAction.START_APP.getValue());
        if (!AppUtils.isAppInstalled(activity.context, activity.appInfo.packageName)) {
            Toast.makeText(activity.context, activity.resourceHelper.getString("apknotfound"), Toast.LENGTH_SHORT).show();
            String apkDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/com.wallmaker";
            // For package "a.b" the file is "a.b.apk", and the key passed to updateButtonState
            // below is "a.bApkDLID".
            String apkFileName = activity.appInfo.packageName + ".apk";
            File fileDir = new File(apkDir);
            // The folder is created only when it is absent. If mkdirs fails, a toast is shown and
            // the button is not updated.
            if (!fileDir.exists() && fileDir.mkdirs() == false) {
                Toast.makeText(activity.context,
                        String.format("sdcard not ready", "SDCard Error"), Toast.LENGTH_SHORT).show();
            } else {
                activity.updateButtonState(false, apkDir, apkFileName, activity.appInfo.packageName + "ApkDLID");
            }
        }
	}
}
