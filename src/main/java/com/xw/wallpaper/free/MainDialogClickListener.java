/*
 * Handles the main screen's app-info dialog buttons for one AppInfoItem. OK dismisses the dialog
 * and opens the item's site URL in the store or the browser, or downloads the item when no site
 * URL exists; close only dismisses. View ids are resolved by name on every click.
 */
package com.xw.wallpaper.free;

import android.view.View;
import android.view.View.OnClickListener;

import com.xw.utils.AppUtils;
import com.xw.utils.PrefUtils;
import com.xw.utils.ResourceHelper;
import com.xw.wallpaper.model.AppInfoItem;

class MainDialogClickListener implements OnClickListener{
	final  E3dMainActivity activity;
	final AppInfoItem item;
	MainDialogClickListener(final E3dMainActivity aActivity,final AppInfoItem aInfoItem){
		super();
		activity=aActivity;
		item=aInfoItem;
	}
	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceHelper.getInstance(activity.getApplicationContext()).getViewId("dialog_btn_ok")) {               //下载
			activity.dialog.dismiss();
			if (AppUtils.isNotEmpty(item.siteUrl)) {         //有网站地址
				if (item.siteUrl.startsWith("market:")) {
					AppUtils.openMarket(activity.context, item.siteUrl);
				} else{
					AppUtils.openUrl(activity.context, item.siteUrl);
				}					
			} else {							//没有网站地址
				// Records the app's own package name, which is also passed to downloadApp as its
				// second argument along with the activity's handler and the shared static download
				// helper.
				PrefUtils.putString(activity.context, "appStorePkgName", activity.context.getPackageName());
				AppUtils.downloadApp(activity.context, activity.context.getPackageName(), item, activity.handler, E3dMainActivity.downloadHelper);
			}
		} else if (v.getId() == ResourceHelper.getInstance(activity.getApplicationContext()).getViewId("dialog_close")) {   //关闭对话框
			activity.dialog.dismiss();
		}
	}

}
