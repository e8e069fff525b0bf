/*
 * Starts an APK download when the preview screen's status text is tapped. It stops further taps on
 * that text, shows the in-download label and reports a DOWNLOAD stat. It then saves the returned
 * download id and reveals the progress strip.
 */
package com.xw.wallpaper.free;

import android.view.View;

import com.idddx.sdk.dynamic.service.thrift.StatAction;
import com.xw.stats.StatsReporter;
import com.xw.utils.PrefUtils;
import com.xw.utils.ResourceHelper;

class LWPDownloadClickListener implements View.OnClickListener{

	final LWPPreviewActivity activity;

	LWPDownloadClickListener(LWPPreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Only the view whose id resolves to "tv_textTip" starts a download; taps on any other
		// view do nothing.
		if (v.getId() == ResourceHelper.getInstance(activity.context)
				.getViewId("tv_textTip")) {
			// The listener is removed before anything else, so a second tap cannot start a second
			// download.
			activity.statusText.setOnClickListener(null);
			activity.statusText.setText(ResourceHelper.getInstance(
					activity.getApplicationContext()).getString(
							"indownload"));
			if (activity.appInfo != null) {
				StatsReporter.getInstance(activity.context).onClickForApp(
						activity.appInfo.appId,
						activity.appInfo.shareType,
						activity.appInfo.shareTarget,
						activity.level1, activity.level2,
						activity.gridRow, activity.gridCol,
						StatAction.DOWNLOAD.getValue());
			}
			long downloadId = activity.startDownload(
					activity.shareUrl,
					"com.wallmaker",
					activity.apkFileName);
			// The id is stored under the key held in apkDownloadId, so the download can be found
			// again later.
			PrefUtils.save(activity.context, activity.apkDownloadId, downloadId);
			activity.progressStrip.setProgress(activity.stripProgress);
			activity.progressStrip.setVisibility(View.VISIBLE);
		}
	}
	

}
