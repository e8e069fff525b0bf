/*
 * Receives download progress for the preview screen on the Handler's thread. Message 0 updates the
 * progress strip. Message 1 means the download finished: it updates the strip and, the first time
 * for a previewable item, swaps in the GL preview. It then hides the strip and either refreshes
 * the button state or reports DOWNLOAD_OK and offers start or install. Message 2 does nothing.
 */
package com.xw.wallpaper.free;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.idddx.sdk.dynamic.service.thrift.ShareTarget;
import com.idddx.sdk.dynamic.service.thrift.ShareType;
import com.idddx.sdk.dynamic.service.thrift.StatAction;
import com.xw.stats.StatsReporter;
import com.xw.utils.AppUtils;
import com.xw.utils.FileUtils;
import com.xw.utils.ResourceHelper;

class LWPPreviewHandler extends Handler{

	final LWPPreviewActivity activity;

	LWPPreviewHandler(LWPPreviewActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			// The strip never shows less than stripProgress: with stripProgress 10, arg1 4
			// displays 10 and arg1 40 displays 40.
			if (msg.arg1 < activity.stripProgress) {
				activity.progressStrip.setProgress(activity.stripProgress);
			} else {
				activity.progressStrip.setProgress(msg.arg1);
			}
		} else if (msg.what == 1) {
			if (msg.arg1 < activity.stripProgress) {
				activity.progressStrip.setProgress(activity.stripProgress);
			} else {
				activity.progressStrip.setProgress(msg.arg1);
			}
			// previewReady makes this swap run at most once, even when several completion messages
			// arrive.
			if (activity.isPreview && !activity.previewReady) {
				activity.previewReady = true;
				activity.glView.setVisibility(View.VISIBLE);
				activity.previewImage.setVisibility(View.GONE);
				activity.progressBar.setVisibility(View.GONE);
				activity.progressStrip.setVisibility(View.GONE);
				activity.shareButton.setOnClickListener(activity.installClickListener);
			}
			activity.progressStrip.setVisibility(View.GONE);
			// With installPending set and a non-empty shareUrl, the button state is rebuilt from
			// comDir, apkFileName and apkDownloadId. With an empty URL the status text is hidden
			// instead.
			if (activity.installPending) {
				if (!TextUtils.isEmpty(activity.shareUrl)) {
					activity.progressStrip.setProgress( activity.stripProgress);
					activity.updateButtonState(false, activity.comDir,
							activity.apkFileName, activity.apkDownloadId);
				} else {
					activity.statusText.setVisibility(View.GONE);
				}
			} else {
				if (activity.appInfo != null) {
					StatsReporter
							.getInstance(activity.context)
							.onClickForApp(
									activity.appInfo.appId,
									ShareType.MYSHARE
											.getValue(),
									ShareTarget.PRODUCT
											.getValue(),
									activity.level1,
									activity.level2,
									activity.gridRow,
									activity.gridCol,
									StatAction.DOWNLOAD_OK
											.getValue());
				}
				// If wallpaperPackage is already installed, the text offers start. Otherwise the
				// label becomes install and the installer opens at once on the APK in the
				// com.wallmaker folder of external storage.
				if (AppUtils.getPackageInfo(activity.context,
						activity.wallpaperPackage) != null) {
					activity.statusText
							.setText(ResourceHelper.getInstance(
									activity.getApplicationContext())
									.getString("start_wallpaper"));
					activity.statusText
							.setOnClickListener(activity.startClickListener);
				} else {
					activity.statusText.setText(ResourceHelper.getInstance(
							activity.getApplicationContext()).getString(
							"install"));
					activity.statusText
							.setOnClickListener(activity.installClickListener);
					String externalStoragePath = Environment
							.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/com.wallmaker";
					FileUtils.installApk(activity.context, externalStoragePath + "/"
							+activity.apkFileName);
				}
			}
		} else if (msg.what == 2) {
		}
	}

}
