/*
 * Handles a click on a row's progress bar, using the bar's tag to find the row's item. External
 * links open in the market or a browser. Otherwise, if the APK is not yet in the download folder,
 * it queues a DownloadManager request and marks the row downloading. It then registers a callback
 * to the adapter's progressHandler and saves the download id in preferences under the package name
 * plus "ApkDLID". If the APK already exists, it installs it.
 */
package com.xw.adapter;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xw.utils.AppUtils;
import com.xw.utils.FileUtils;
import com.xw.utils.PrefUtils;
import com.xw.view.XWProgressBar;
import com.xw.wallpaper.model.AppInfoItem;
import com.xw.wallpaper.model.DownloadCallback;

import java.io.File;

class DownloadClickListener implements View.OnClickListener {
	final AdsAppListAdapter adapter;

	DownloadClickListener(AdsAppListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View view) {
		// stopListener must have been set through setStopListener before any click, because it is
		// called without a null check.
		adapter.stopListener.onClick();
		XWProgressBar pbView = (XWProgressBar) view;
		// The tag is the index string set in createItemViews.
		int position = Integer.parseInt((String) view.getTag());
		final AppInfoItem item = (AppInfoItem) adapter.items.get(position);
		
		item.position = position;
		
        if (AppUtils.isExternalLink(item.downloadUrl)) {
        	if (item.downloadUrl.startsWith("market:")) {
        		AppUtils.openMarket(adapter.context, item.downloadUrl);
        	} else {
        		AppUtils.openUrl(adapter.context, item.downloadUrl);
        	}
        	return;
        }
		File storage = Environment.getExternalStorageDirectory();
		if (storage == null) {
			Toast.makeText(
					adapter.context,
					String.format("sdcard not ready", "SDCard Error"),
					Toast.LENGTH_SHORT).show();
			return;
		}
		String baseFolder = storage.getAbsolutePath() + "/com.samplevendor";
		String apkFileName;
		// This uses the same name fallback as updateItem, so the finished file is found again
		// later.
		if (!"".equals(item.packageName))
			apkFileName = item.packageName + ".apk";
		else if (!"".equals(item.appName))
			apkFileName = item.appName + ".apk";
		else
			apkFileName = "download.apk";

		File baseDir = new File(baseFolder);
		if (!baseDir.exists() && !baseDir.mkdirs()) {
			Toast.makeText(
					adapter.context,
					String.format("sdcard not ready", "SDCard Error"),
					Toast.LENGTH_SHORT).show();
			return;
		}

		String apkPath = baseFolder + "/" + apkFileName;

		File apkFile = new File(apkPath);

		if (!apkFile.exists()) {
			DownloadManager.Request request = new DownloadManager.Request(
					Uri.parse(item.downloadUrl));
			// The notification is hidden only on API 11 and later, and only when the permission
			// check in the adapter succeeded.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && adapter.downloadWithoutNotification)
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
			request.setVisibleInDownloadsUi(false);
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
					| DownloadManager.Request.NETWORK_MOBILE);
			// The download goes into the same folder, under the public external storage root, that
			// baseFolder points to.
			request.setDestinationInExternalPublicDir("com.samplevendor",
					apkFileName);

			ItemViewHolder holder = (ItemViewHolder) adapter.holders
					.get(position);
			View itemView = holder.itemView;
			if (itemView != null) {
				TextView textView = (TextView) itemView
						.findViewById(adapter.resourceUtil.getId("app_download_text"));

				if (textView != null) {
					textView.setText("0%");
				}
			}

			
			pbView.setTrackColor(0xAADDDDDD);
			pbView.setProgressColor(0xAADDDDDD);
			pbView.reset();
			pbView.invalidate();

			// Removing the listener stops a second enqueue while the download runs; AdapterHandler
			// sets it again when what is 1.
			pbView.setOnClickListener(null);
			synchronized (adapter.states) {
				DownloadState ds = (DownloadState) adapter.states
						.get(position);
				// downloading
				ds.state = AdsAppListAdapter.STATE_DOWNLOADING;
			}

			long id = adapter.downloadManager.enqueue(request);
			adapter.downloadManager.putTask(id, new DownloadCallback(0, item,
					null, adapter.progressHandler));
			// The id is saved so updateItem can query the download and reattach to it when rows
			// are rebuilt.
			PrefUtils.putLong(adapter.context, item.packageName + "ApkDLID", id);
		} else {
			FileUtils.installApk(adapter.context, apkPath);
		}
	}
}
