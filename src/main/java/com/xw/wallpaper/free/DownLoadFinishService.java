package com.xw.wallpaper.free;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.xw.utils.DownloadHelper;
import com.xw.wallpaper.model.DownloadCallback;

/**
 * Watches a system download (extras "downloadId", "path") and installs it when it finishes.
 */
public class DownLoadFinishService extends Service {
	static Context context;
	final DownloadFinishHandler handler = new DownloadFinishHandler();

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		DownloadHelper.getInstance(this).registerCompleteReceiver();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra("downloadId")) {
			DownloadHelper.getInstance(this).putTask(intent.getLongExtra("downloadId", -1L),
					new DownloadCallback(1L, null, intent.getStringExtra("path"), handler));
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		DownloadHelper.getInstance(this).unregisterCompleteReceiver();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
