/*
 * Installs a finished download on the main screen. Only messages with what 1 and a non-null path
 * in obj trigger the APK install, after which -1 is stored under that path as preference key.
 */
package com.xw.wallpaper.free;

import android.os.Handler;
import android.os.Message;

import com.xw.utils.FileUtils;
import com.xw.utils.PrefUtils;

class MainMessageHandler extends Handler{
	final  E3dMainActivity activity;

	MainMessageHandler(final E3dMainActivity aActivity){
		super();
		activity=aActivity;
	}
	
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			String path = (String) msg.obj;
			if (path != null) {
				FileUtils.installApk(activity.context, path);
				PrefUtils.putLong(activity.context, path, -1L);
			}
		}
	}

}
