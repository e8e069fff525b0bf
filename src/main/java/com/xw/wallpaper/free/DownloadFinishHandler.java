/*
 * Handles download messages with the service's static context: what 0 is ignored, 2 deletes the
 * file at the path in msg.obj, other values install it as an APK, and then -1 is stored under that
 * path as preference key.
 */
package com.xw.wallpaper.free;

import android.os.Handler;
import android.os.Message;

import com.xw.utils.FileUtils;
import com.xw.utils.LogUtils;
import com.xw.utils.PrefUtils;

import java.io.File;

final class DownloadFinishHandler  extends Handler{


	
	@Override
	public void handleMessage(Message msg) 
	{
		String path = (String) msg.obj;
		if (msg.what != 0) {
			if (msg.what == 2) {
				new File(path).delete();
			} else {
				if (path != null) {
					FileUtils.installApk(DownLoadFinishService.context, path);

				}
			}
			LogUtils.d("Handle", "Handle");
			PrefUtils.putLong(DownLoadFinishService.context, path, -1L);
		}
	}

}
