/*
 * Applies download events to the app list on the handler's thread, with arg2 always the row
 * position used to index the adapter's holders, states and items. What 0 carries a progress
 * percentage in arg1. What 1 marks completion and re-posts itself as what 2. What 2 labels the row
 * for install, marks it downloaded, reports a successful download and opens the installer for the
 * APK.
 */
package com.xw.adapter;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.idddx.sdk.dynamic.service.thrift.StatAction;
import com.idddx.sdk.dynamic.service.thrift.StatPage;
import com.xw.stats.StatsReporter;
import com.xw.utils.FileUtils;
import com.xw.view.XWProgressBar;
import com.xw.wallpaper.model.AppInfoItem;

import java.io.File;

class AppListHandler extends Handler {

	final AppListAdapter adapter;

	AppListHandler(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	// what: 0 = progress update, 1 = download finished, 2 = ready to install
	@Override
	public void handleMessage(Message msg) {
		int progress = msg.arg1;
		int position = msg.arg2;
		int index = adapter.listView.getFirstVisiblePosition();
		AppViewHolder holder = null;
		// Assumes a holder exists at this position, so getView must have built the row before any
		// message for it arrives.
		holder = (AppViewHolder) adapter.holders
				.get(position);

		if (msg.what == 0) {
			XWProgressBar progressBar = holder.progressBar;
			if (progressBar != null) {
				progressBar.setLabel(progress
						+ "%");
				progressBar.setProgressValue(progress);
			}

			synchronized (adapter.states) {
				AppItemState state = ((AppItemState) adapter.states
						.get(position));
				// Each progress message also re-asserts the downloading state, so the row keeps
				// its percentage label on the next getView.
				state.state = AppListAdapter.STATE_DOWNLOADING;
				state.progress = progress;
			}
		} else if (msg.what == 1) {
			XWProgressBar progressBar = holder.progressBar;
			if (progressBar != null) {
				progressBar.setLabel("100%");
				progressBar.setProgressValue(100);
			}
			// Completion posts a second message carrying 100 in arg1, so the install step runs
			// after this 100% label update is handled.
			Message subMsg = Message.obtain(adapter.handler,
					2, 100,
					position, null);
			adapter.handler.sendMessage(subMsg);
		} else if (msg.what == 2) {

			XWProgressBar progressBar = holder.progressBar;
			if (progressBar != null) {
				progressBar.setLabel(adapter.context
						.getResources()
						.getString(
								adapter.resHelper
										.getStringId("install_apk")));
			}

			synchronized (adapter.states) {
				AppItemState state = ((AppItemState) adapter.states
						.get(position));
				state.state = AppListAdapter.STATE_DOWNLOADED;
				state.progress = progress;
			}

			AppInfoItem item = (AppInfoItem) adapter.items.get(position);
			String downloadPath = Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/com.sampleapps";
			// The APK name here is built from the package name alone.
			String apkFileName = item.packageName + ".apk";
			File downloadDir = new File(downloadPath);
			if (!downloadDir.exists() && !downloadDir.mkdirs()) {
				Toast.makeText(
						adapter.context,
						String.format("sdcard not ready", "SDCard Error"),
						Toast.LENGTH_SHORT).show();
				return;
			}
			StatsReporter.getInstance(adapter.context)
					.report(item.id,
							item.type,
							item.source,
							StatPage.HQ_APP_PAGE.getValue(),
							0, position + 1, 1,
							StatAction.DOWNLOAD_OK.getValue());

			FileUtils.installApk(adapter.context, downloadPath + "/"
					+ apkFileName);

		}

	}

};
