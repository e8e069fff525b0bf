/*
 * Applies download progress messages to the adapter's rows: arg1 carries a percentage and arg2 the
 * item position, which indexes the adapter's parallel holders, states and items lists. A message
 * with what 0 updates the row's bar and percent label and marks its DownloadState downloading,
 * while what 1 marks it installable and then checks the saved APK. A message with what 2 only runs
 * that APK check. State writes lock the adapter's states list, which the adapter and
 * DownloadClickListener also read and write.
 */
package com.xw.adapter;

import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.xw.utils.AppUtils;
import com.xw.view.XWProgressBar;
import com.xw.wallpaper.model.AppInfoItem;

import java.io.File;

class AdapterHandler extends Handler {
	final AdsAppListAdapter adapter;

	AdapterHandler(AdsAppListAdapter adapter) {
		this.adapter = adapter;
	}

	public void handleMessage(Message msg) {
		int progress = msg.arg1;
		int position = msg.arg2;
		// The position in arg2 must be a valid index into holders; the callback registered for the
		// download supplies it.
		ItemViewHolder holder = (ItemViewHolder) adapter.holders.get(position);
		if (msg.what == 0) {
			XWProgressBar pbView = holder.progressBar;
			TextView textView = holder.downloadText;
			if (pbView != null) {
				pbView.updateProgress(progress);
			}
			if (textView != null) {
				textView.setText(progress + "%");
			}

			DownloadState ds;
			// Locks the shared states list so the adapter and the click listener do not read a
			// DownloadState while it is half updated.
			synchronized (adapter.states) {
				ds = (DownloadState) adapter.states.get(position);
				// downloading
				ds.state = AdsAppListAdapter.STATE_DOWNLOADING;
				ds.progress = progress;
			}
		} else if (msg.what == 1) {
			XWProgressBar pbView = holder.progressBar;
			TextView textView = holder.downloadText;

			if (pbView != null) {
				pbView.updateProgress(progress);
				// Clicking the bar again goes to DownloadClickListener, which installs the APK
				// once the file exists.
				pbView.setOnClickListener(adapter.downloadClickListener);
			}

			if (textView != null) {
				textView.setText(adapter.resourceUtil.getString("install_apk"));
			}

			DownloadState ds;
			synchronized (adapter.states) {
				ds = (DownloadState) adapter.states.get(position);
				// installable
				ds.state = AdsAppListAdapter.STATE_INSTALLABLE;
				ds.progress = progress;
			}

			final AppInfoItem item = (AppInfoItem) adapter.items.get(position);
			String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			// This path must match the folder and file name the download was saved under, or the
			// archive check below will not find the file.
			String baseFolder = storageDir + "/com.samplevendor";
			String apkFileName = item.packageName + ".apk";

			final File baseDir = new File(baseFolder);
			if (!baseDir.exists() && !baseDir.mkdirs()) {
				Toast.makeText(
						adapter.context,
						String.format("sdcard not ready", "SDCard Error"),
						Toast.LENGTH_SHORT).show();
				return;
			}
			final String apkPath = baseFolder + "/" + apkFileName;
			
			File saveFile = new File(apkPath);
			
			final PackageInfo pi = AppUtils.getArchiveInfo(adapter.context, apkPath);
			// A null PackageInfo means the file is not a readable package, so it is deleted and
			// the row goes back to offering a download.
			if (pi == null) {
				Toast.makeText(adapter.context, adapter.resourceUtil.getString("download_failed"), Toast.LENGTH_SHORT).show();
				saveFile.delete();
				
				textView.setText(adapter.resourceUtil.getString("download"));
				
				pbView.setOnClickListener(adapter.downloadClickListener);
			}
		} else if (msg.what == 2) {
			XWProgressBar pbView = holder.progressBar;
			TextView textView = holder.downloadText;

			final AppInfoItem item = (AppInfoItem) adapter.items
					.get(position);
			String storageDir = Environment
					.getExternalStorageDirectory().getAbsolutePath();
			String baseFolder = storageDir + "/com.samplevendor";
			String apkFileName = item.packageName + ".apk";

			final File baseDir = new File(baseFolder);
			if (!baseDir.exists() && !baseDir.mkdirs()) {
				Toast.makeText(
						adapter.context,
						String.format("sdcard not ready", "SDCard Error"),
						Toast.LENGTH_SHORT).show();
				return;
			}
			final String apkPath = baseFolder + "/" + apkFileName;

			File saveFile = new File(apkPath);

			final PackageInfo pi = AppUtils
					.getArchiveInfo(adapter.context, apkPath);
			if (pi == null) {
				Toast.makeText(adapter.context, adapter.resourceUtil.getString("download_failed"), Toast.LENGTH_SHORT).show();
				saveFile.delete();
				
				textView.setText(adapter.resourceUtil.getString("download"));
				
				pbView.setOnClickListener(adapter.downloadClickListener);
			}
		}


	}
}
