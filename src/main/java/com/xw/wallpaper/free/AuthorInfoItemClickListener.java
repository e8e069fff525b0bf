/*
 * Handles taps on the designer page's app grid. Each tap first reports a click stat, with a row
 * and column worked out from the position. It then picks one action from the tapped AppInfoItem. A
 * link in previewShareUrl opens the market or a browser, and a BROWSE action opens WebActivity on
 * previewZipUrl. Otherwise, when the activity has a previewAction, the item's fields are saved to
 * preferences and the preview activity starts with the item in a bundle.
 */
package com.xw.wallpaper.free;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.idddx.sdk.dynamic.service.thrift.BannerAction;
import com.idddx.sdk.dynamic.service.thrift.StatAction;
import com.idddx.sdk.dynamic.service.thrift.StatPage;
import com.xw.stats.StatsReporter;
import com.xw.utils.AppUtils;
import com.xw.utils.PrefUtils;
import com.xw.wallpaper.model.AppInfoItem;

/**
 * Keeps the owning AuthorInfoActivity and reads its adapter, context and previewAction only at
 * click time, so those fields may change between taps.
 */
class AuthorInfoItemClickListener implements AdapterView.OnItemClickListener{

	final AuthorInfoActivity activity;

	AuthorInfoItemClickListener(AuthorInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        if (activity.adapter != null) {
            // Get app info user has clicked.
            AppInfoItem appInfoItem = (AppInfoItem) activity.adapter.getItem(position);
            if (appInfoItem != null) {
                // Row and column assume three items per row and count from 1: position 4 gives row
                // 2, column 2, and position 2 gives row 1, column 3.
                int statRow = position / 3 + 1;
                int statCol = position % 3 + 1;
                StatsReporter.getInstance(activity.context).onClickForApp(appInfoItem.appId,
                        appInfoItem.shareType, appInfoItem.shareTarget, StatPage.DESIGNER_PAGE.getValue(), 0,
                        statRow, statCol, StatAction.CLICK.getValue());
                // A link wins over the action field. URLs starting with "market:" go to the store
                // and every other link goes to the browser.
                if (AppUtils.isLink(appInfoItem.previewShareUrl)) {
                    if(appInfoItem.previewShareUrl.startsWith("market:")) {
                        AppUtils.openMarket(activity.context, appInfoItem.previewShareUrl);
                    } else {
                        AppUtils.openBrowser(activity.context, appInfoItem.previewShareUrl);
                    }
                    
                } else if (appInfoItem.action == BannerAction.BROWSE.getValue()) {
                    // 打开Web页面
                    WebActivity.start(activity.context, appInfoItem.previewZipUrl, appInfoItem.name);
                } else if (activity.previewAction != null) {
                    // The item's fields are stored under fixed keys before the intent is sent, and
                    // each tap overwrites the values left by the previous one.
                    PrefUtils.save(activity.context, "packageName", appInfoItem.packageName);
                    PrefUtils.save(activity.context, "wallpaperName", appInfoItem.name);
                    PrefUtils.save(activity.context, "previewUrl", appInfoItem.previewUrl);
                    PrefUtils.save(activity.context, "previewshareUrl", appInfoItem.previewShareUrl);
                    PrefUtils.save(activity.context, "isPreview", appInfoItem.isPreview);
                    PrefUtils.save(activity.context, "previewZipUrl", appInfoItem.previewZipUrl);
                    Intent intent = new Intent(activity.previewAction);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("APP_INFO", appInfoItem);
                    bundle.putInt("LEVEL_1", StatPage.DESIGNER_PAGE.getValue());
                    // The bundle's grid position is not the one reported above: ROW is always 1
                    // and COL is position + 1, so position 4 sends ROW 1, COL 5.
                    bundle.putInt("ROW", 1);
                    bundle.putInt("COL", position + 1);
                    String packageName = activity.context.getPackageName();
                    // Extra keys carry this app's package name as a prefix, for example
                    // "<package>.Index".
                    intent.putExtra(packageName + ".Index", position);
                    intent.putExtra(packageName + ".verCode", appInfoItem.versionCode);
                    intent.putExtra(packageName + ".verName", appInfoItem.versionName);
                    intent.putExtra("BUNDLE", bundle);
                    activity.startActivity(intent);
                }
            }
        }
	}
}
