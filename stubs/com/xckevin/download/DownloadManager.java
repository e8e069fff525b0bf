// Stand-in for the xckevin download library's manager (not served): downloads each added task over HTTP
// to its file on a worker thread and reports to the listener on the main thread.
package com.xckevin.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
	private static DownloadManager instance;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public void addDownloadTask(final p task, final a_2 listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(task, listener);
			}
		}).start();
	}

	private void download(final p task, final a_2 listener) {
		File file = new File(task.e());
		HttpURLConnection conn = null;
		post(listener, task, 0, 0, 0);
		try {
			conn = (HttpURLConnection) new URL(task.c()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			task.totalSize = conn.getContentLength();
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				long lastPercent = -1;
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					if (task.totalSize > 0) {
						long percent = done * 100 / task.totalSize;
						if (percent != lastPercent) {
							lastPercent = percent;
							post(listener, task, 1, done, percent);
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (task.totalSize <= 0) {
				task.totalSize = file.length();
			}
			post(listener, task, 2, 0, 0);
		} catch (Exception e) {
			file.delete();
			post(listener, task, 3, 0, 0);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void post(final a_2 listener, final p task, final int event, final long size, final long percent) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				switch (event) {
				case 0:
					listener.onDownloadStart(task);
					break;
				case 1:
					listener.onDownloadUpdated(task, size, percent);
					break;
				case 2:
					listener.onDownloadSuccessed(task);
					break;
				default:
					listener.onDownloadFailed(task);
					break;
				}
			}
		});
	}
}
