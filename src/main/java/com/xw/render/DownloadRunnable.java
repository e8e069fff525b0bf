package com.xw.render;

import android.os.Environment;
import android.text.TextUtils;

import com.xckevin.download.DownloadManager;
import com.xckevin.download.a_2;
import com.xckevin.download.p;
import com.xw.utils.AppConstants;

import java.io.File;

/**
 * Downloads an engine-requested file into the folder the apk-downloaded check looks in:
 * apks and images with a progress notification, other files quietly.
 */
class DownloadRunnable implements Runnable {
	final BaseWrapper wrapper;
	final String packageName;
	final String url;
	final String downloadKey;
	final String title;

	DownloadRunnable(BaseWrapper wrapper, String packageName, String url, String downloadKey, String title) {
		this.wrapper = wrapper;
		this.packageName = packageName;
		this.url = url;
		this.downloadKey = downloadKey;
		this.title = title;
	}

	@Override
	public void run() {
		String id = TextUtils.isEmpty(packageName) ? wrapper.getPacknameByPath(url) : packageName;
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		int dot = name.lastIndexOf('.');
		String fileName = id + (dot >= 0 ? name.substring(dot).toLowerCase() : ".apk");
		File file = new File(Environment.getExternalStorageDirectory() + "/" + AppConstants.appDirName, fileName);
		a_2 listener;
		if (fileName.endsWith(".apk") || fileName.endsWith(".jpg")) {
			listener = wrapper.new NotifyDownloadListener(downloadKey, id.hashCode(), fileName, TextUtils.isEmpty(title) ? id : title);
		} else {
			listener = wrapper.new BasicDownloadListener(downloadKey);
		}
		DownloadManager.getInstance(wrapper.mContext).addDownloadTask(new p(id, url, file.getAbsolutePath()), listener);
	}
}
