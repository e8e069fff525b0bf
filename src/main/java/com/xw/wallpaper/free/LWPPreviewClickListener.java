/*
 * Serves two buttons on the preview screen by comparing the clicked view with the activity's
 * fields. The status text installs the downloaded APK, and the share button shares the wallpaper.
 * Each path first reports a stat tagged MYSHARE/PRODUCT, but only when appInfo is present.
 */
package com.xw.wallpaper.free;

import android.view.View;

import com.idddx.sdk.dynamic.service.thrift.ShareTarget;
import com.idddx.sdk.dynamic.service.thrift.ShareType;
import com.idddx.sdk.dynamic.service.thrift.StatAction;
import com.xw.stats.StatsReporter;
import com.xw.utils.FileUtils;
import com.xw.utils.ShareUtils;

class LWPPreviewClickListener implements View.OnClickListener{

	
	final LWPPreviewActivity activity;

	LWPPreviewClickListener(LWPPreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (v == activity.statusText) {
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
								StatAction.INSTALL
										.getValue());
			}
			// The path is sdcardRoot + "/com.wallmaker/" + apkFileName, the same folder name the
			// download listener passes to startDownload.
			FileUtils.installApk(activity.context, activity.sdcardRoot
					+ "/com.wallmaker/"
					+ activity.apkFileName);
		} else if (v == activity.shareButton) {
			// 分享壁纸
			if (activity.appInfo != null) {
				StatsReporter
						.getInstance(activity.context).onClickForApp(activity.appInfo.appId,
								ShareType.MYSHARE.getValue(),
								ShareTarget.PRODUCT.getValue(),
								activity.level1, activity.level2, activity.gridRow,
								activity.gridCol,
								StatAction.SHARE_IN_PREVIEW_PAGE.getValue());
			}
			// The GL view and renderer are passed along with the wallpaper name. Without appInfo
			// the share text is null.
			ShareUtils.share(activity.context, activity.glView, activity.renderer,
					activity.wallpaperName, activity.appInfo != null ? activity.appInfo.shareText : null);
		}
	}
}
