/*
 * Reacts to the dialog's download button by first reporting a download statistics event for the
 * preview page. It then opens the item's site URL in the store or the browser, or, when no site
 * URL is set, downloads from the item's download URL through the dialog's handler and download
 * helper.
 */
package com.xw.wallpaper.free;

import android.view.View;
import android.view.View.OnClickListener;

import com.idddx.sdk.dynamic.service.thrift.ShareType;
import com.idddx.sdk.dynamic.service.thrift.ShareTarget;
import com.idddx.sdk.dynamic.service.thrift.StatAction;
import com.idddx.sdk.dynamic.service.thrift.StatPage;
import com.xw.stats.StatsReporter;
import com.xw.utils.AppUtils;

class AppInfoDownloadClickListener implements OnClickListener{
	final AppInfoDialog dialog;
	
	AppInfoDownloadClickListener(final AppInfoDialog aDialog){
		super();
		dialog=aDialog;
	}

	@Override
	public void onClick(View v) {
		StatsReporter.getInstance(dialog.context).reportEvent(0L, ShareType.MYSHARE.getValue(), ShareTarget.PRODUCT.getValue(), StatPage.PREVIEW_PAGE.getValue(), 0, 0, 0, StatAction.DOWNLOAD.getValue());
		// This listener is only attached when the dialog's appInfo is non-null, so appInfo needs
		// no null check here.
		if (AppUtils.isNotEmpty(dialog.appInfo.siteUrl)) {         //有网站地址
			if (dialog.appInfo.siteUrl.startsWith("market:")) {
				AppUtils.openMarket(dialog.context, dialog.appInfo.siteUrl);
			} else {
				AppUtils.openUrl(dialog.context, dialog.appInfo.siteUrl);
			}
		} else {							//没有网站地址
			String target = dialog.appInfo.downloadUrl;    //下载地址

			AppUtils.downloadApp(dialog.context, target, dialog.appInfo, dialog.handler, dialog.downloadHelper);
		}
	}

}
