/*
 * Handles a tap on one banner page by resolving the banner from the page position modulo the
 * banner count and reporting the tap. A browse banner opens its URL in a web activity. A download
 * banner with an external link opens in the store or browser; otherwise the app is launched if
 * installed, downloaded if its APK is missing, or installed once the file is at least the expected
 * size. The chosen banner and target path are written into the shared BannerPagerAdapter fields
 * currentBanner and downloadPath.
 */
package com.xw.adapter;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.idddx.sdk.dynamic.service.thrift.BannerAction;
import com.idddx.sdk.dynamic.service.thrift.ShareTarget;
import com.idddx.sdk.dynamic.service.thrift.ShareType;
import com.xw.stats.StatsReporter;
import com.xw.utils.AppUtils;
import com.xw.utils.FileUtils;
import com.xw.utils.PrefUtils;
import com.xw.wallpaper.free.WebActivity;
import com.xw.wallpaper.model.BannerInfo;

import java.io.File;

class BannerClickListener implements View.OnClickListener {

	final BannerPagerAdapter adapter;
	final int position;

	BannerClickListener(BannerPagerAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The pager reports a huge page count when there is more than one banner, so the position
		// is folded back; e.g. position 7 with 3 banners picks banner 1.
		adapter.currentBanner = (BannerInfo) adapter.banners.get(position % adapter.banners.size());

		StatsReporter.getInstance(adapter.context)
				.report(adapter.currentBanner.id,
						ShareType.MYSHARE.getValue(),
						ShareTarget.PRODUCT.getValue(),
						adapter.pageType, 0,
						0, position,
						adapter.pageSource);

		if (adapter.currentBanner.action == BannerAction.BROWSE.getValue()) {
			WebActivity.start(adapter.context, adapter.currentBanner.url, adapter.currentBanner.title);
		} else if (adapter.currentBanner.action == BannerAction.DOWNLOAD.getValue()) {

			if (AppUtils.isExternalLink(adapter.currentBanner.url)) {
				if (adapter.currentBanner.url.startsWith("market:")) {
					AppUtils.openMarket(adapter.context, adapter.currentBanner.url);
				} else {
					AppUtils.openUrl(adapter.context, adapter.currentBanner.url);
				}
			} else {
				PrefUtils.putString(adapter.context, "appStorePkgName",
						adapter.currentBanner.packageName);
				if (AppUtils.getPackageInfo(adapter.context,
						adapter.currentBanner.packageName) != null) {
					AppUtils.launchApp(
							adapter.context, adapter.currentBanner.packageName);
				} else {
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
					// With a non-empty package name this matches the file name passed to
					// startDownload below.
					if (!"".equals(adapter.currentBanner.packageName)) {
						apkFileName = adapter.currentBanner.packageName + ".apk";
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
					adapter.downloadPath = downloadPath + "/" + apkFileName;

					if (!file.exists()) {
						AppUtils.startDownload(adapter.downloadHelper,
								adapter.context, adapter.downloadPath,
								adapter.currentBanner.url, adapter.currentBanner.packageName
										+ ".apk", adapter.handler);
					} else {
						// The download id is looked up by file path and the total size by that id;
						// with no stored entries the id is -1, and the size lookup under key "-1"
						// gives 0.
						long downloadId = PrefUtils.getLong(adapter.context,
								adapter.downloadPath, -1L);
						long totalSize = PrefUtils.getLong(adapter.context,
								downloadId + "", 0L);

						// The expected size is the banner's fileSize when it is positive, else the
						// stored total. E.g. fileSize 0 and no stored entries gives 0, so any
						// existing file is installed. A smaller file is treated as still
						// downloading, and the tap does nothing.
						if (file.length() >= (adapter.currentBanner.fileSize > 0L?adapter.currentBanner.fileSize:totalSize)) {
							FileUtils.installApk(adapter.context, adapter.downloadPath);
							PrefUtils.putLong(adapter.context,
									adapter.downloadPath, -1L);

						}
					}
				}
			}
		}
	}

}
