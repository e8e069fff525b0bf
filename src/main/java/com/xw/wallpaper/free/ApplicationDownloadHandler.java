/*
 * Finishes a download reported by message: what 0 is ignored, 2 deletes the file at the path in
 * msg.obj, and any other value installs that file as an APK when the application instance exists.
 */
package com.xw.wallpaper.free;

import android.os.Handler;
import android.os.Message;

import com.xw.datadroid.XWApplication;
import com.xw.utils.FileUtils;
import com.xw.utils.PrefUtils;

import java.io.File;

final class ApplicationDownloadHandler extends Handler{


	
	@Override
	public void handleMessage(Message msg) 
	{
		String path = (String) msg.obj;
		if (msg.what != 0) {
			if (msg.what == 2) {
				new File(path).delete();
			} else {
				if (path != null && XWApplication.getInstance() != null) {
					FileUtils.installApk(XWApplication.getInstance(), path);
				}
			}
			// The download's path serves as the preference key, and -1 is stored under it after
			// either outcome.
			if(XWApplication.getInstance() != null)
				PrefUtils.putLong(XWApplication.getInstance(), path, -1L);
		}
	}

}
