/*
 * Reacts to package broadcasts for any app. On an install it starts DynamicResourceService with
 * the package-added op, reports install success for that package, then deletes the package's
 * downloaded APK from external storage. Removals and replacements are only reported, each with its
 * own type code.
 */
package com.xw.wallpaper.assistinstall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.pelbelia.dynamic.sdk.DynamicResourceService;
import com.pelbelia.dynamic.sdk.utils.DynamicResourceUtil;
import com.xw.utils.AppPaths;

import java.io.File;

public class AppInstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The package name is the scheme-specific part of the intent's data URI, so an intent
		// without data fails here before any action check.
		String packname = intent.getData().getSchemeSpecificPart();
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
			
			Intent service = new Intent(context, DynamicResourceService.class);
			service.putExtra("op", DynamicResourceService.OP_PACKAGE_ADDED);
			context.startService(service);
			
			DynamicResourceUtil.launchRequestDownloadOver(context, packname, "", DynamicResourceUtil.TYPE_INSTALL_SUCCESS);
			//安装成功后删除安装包
			File apkFile = new File(Environment.getExternalStorageDirectory() + "/com.xiangwen", packname + ".apk");
			// At most one APK is deleted: a copy in the first folder wins, and the app-directory
			// copy is checked only when the first is absent.
			if(apkFile.exists()) {
				apkFile.delete();
			} else {
				File appDirApkFile = new File(Environment.getExternalStorageDirectory() + "/" + AppPaths.APP_DIR_NAME, packname + ".apk");
				if(appDirApkFile.exists()) {
					appDirApkFile.delete();
				}				
			}
		} else if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			DynamicResourceUtil.launchRequestDownloadOver(context, packname, "", DynamicResourceUtil.TYPE_UNINSTALL_APP);
		} else if(intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			DynamicResourceUtil.launchRequestDownloadOver(context, packname, "", DynamicResourceUtil.TYPE_UPDATE_APP);
		}
	}
}
