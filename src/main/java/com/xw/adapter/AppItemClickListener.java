/*
 * Handles a tap on an app row's progress bar by reading the row position from the bar's string
 * tag. If the app is installed it launches it. Otherwise it reports a click and then starts a
 * download, installs an APK already on external storage, or opens an external link. Download state
 * is shared with AppListAdapter through its states list. The enqueued task is registered with the
 * adapter's download helper, together with a callback that carries the item, the target path and
 * the adapter's handler.
 */
package com.xw.adapter;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.idddx.sdk.dynamic.service.thrift.StatAction;
import com.idddx.sdk.dynamic.service.thrift.StatPage;
import com.xw.stats.StatsReporter;
import com.xw.utils.AppUtils;
import com.xw.utils.FileUtils;
import com.xw.view.XWProgressBar;
import com.xw.wallpaper.model.AppInfoItem;
import com.xw.wallpaper.model.DownloadCallback;

import java.io.File;

class AppItemClickListener implements View.OnClickListener {

	final AppListAdapter adapter;

	AppItemClickListener(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		XWProgressBar progressBar = (XWProgressBar) v;
		// The tag is set by AppListAdapter.getView to the row position as a string, e.g. "3" for
		// the fourth row, so a bar without such a tag makes parseInt fail.
		int position = Integer
				.parseInt((String) progressBar.getTag());
		AppInfoItem item = (AppInfoItem) adapter.items.get(position);
		// Records the row position on the item itself; the same item object is handed to the
		// DownloadCallback below.
		item.position = position;
		View bindView = null;
		if (AppUtils.getPackageInfo(adapter.context, item.packageName) != null) {
			AppUtils.launchApp(
					adapter.context, item.packageName);
		} else {
			// The reported rank is one-based, so row 0 is reported as 1.
			StatsReporter.getInstance(adapter.context)
					.report(item.id,
							item.type,
							item.source,
							StatPage.HQ_APP_PAGE.getValue(),
							0, position + 1, 1,
							StatAction.CLICK.getValue());

			if (!AppUtils.isExternalLink(item.downloadUrl)) {
				File externalDir = Environment.getExternalStorageDirectory();
				if (externalDir == null) {
					Toast.makeText(
							adapter.context,
							String.format("sdcard not ready", "SDCard Error"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				String downloadPath = externalDir.getAbsolutePath()
						+ "/com.sampleapps";
				String apkFileName = null;
				// The APK name falls back from package name to display name to a fixed name; the
				// same rule in AppListAdapter.getView decides whether the row shows an install
				// label, so the two must stay in step.
				if (!"".equals(item.packageName)) {
					apkFileName = item.packageName + ".apk";
				} else if (!"".equals(item.name)) {
					apkFileName = item.name + ".apk";
				} else {
					apkFileName = "download.apk";
				}
				File downloadDir = new File(downloadPath);
				if (!downloadDir.exists() && !downloadDir.mkdirs()) {
					Toast.makeText(
							adapter.context,
							String.format("sdcard not ready", "SDCard Error"),
							Toast.LENGTH_SHORT).show();
					return;
				}

				File file = new File(downloadPath + "/" + apkFileName);
				String filePath = downloadPath + "/" + apkFileName;
				if (!file.exists()) {
					// A second tap while the row is already downloading returns here, so the same
					// file is not enqueued twice.
					if (((AppItemState) adapter.states.get(position)).state == AppListAdapter.STATE_DOWNLOADING) {
						return;
					}
					DownloadManager.Request request = new DownloadManager.Request(
							Uri.parse(item.downloadUrl));
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						if (adapter.hasNotificationPermission) {
							request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
						}
					}
					request.setVisibleInDownloadsUi(false);
					request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
							| DownloadManager.Request.NETWORK_WIFI);
					// The public directory "com.sampleapps" under external storage resolves to the
					// same downloadPath/apkFileName that the existence check above and the later
					// install look at.
					request.setDestinationInExternalPublicDir(
							"com.sampleapps", apkFileName);
					AppViewHolder holder = (AppViewHolder) adapter.holders
							.get(position);
					bindView = holder.rootView;
					if (bindView != null) {
						if (progressBar != null) {
							progressBar.setProgressColor(adapter.resHelper
									.getColorId("rcv2_info_pre"));
						}
						progressBar.setLabel("0%");
						progressBar.setProgressValue(0);
					}
					// The row is marked downloading before enqueue, so bindClickListener stops
					// binding the listener and a repeat tap returns early; the list is locked
					// because AppListHandler writes the same entries.
					synchronized (adapter.states) {
						AppItemState state = ((AppItemState) adapter.states
								.get(position));
						state.state = AppListAdapter.STATE_DOWNLOADING;
					}
					// The id returned by enqueue keys the task in the download helper, which pairs
					// it with a callback holding the item, the target path and the adapter's
					// handler.
					long id = adapter.downloadHelper.enqueue(request);
					adapter.downloadHelper.putTask(id,
							new DownloadCallback(0L, item,
									filePath, adapter.handler));

				} else {
					FileUtils.installApk(adapter.context,
							downloadPath + "/" + apkFileName);
				}

			} else {
				// Links that AppUtils treats as external are opened outside the app: market: URIs
				// in the store, anything else as a URL.
				if (item.downloadUrl.startsWith("market:")) {
					AppUtils.openMarket(adapter.context, item.downloadUrl);
				} else {
					AppUtils.openUrl(adapter.context, item.downloadUrl);
				}
			}
		}
	}
}
