/*
 * Handles clicks on the about screen by comparing the clicked view's id with ids looked up by name
 * through the activity's resourceHelper, and reads the activity's fields directly. The store
 * button opens a market link or web page when appStoreUrl is set, and otherwise starts an in-app
 * download. The info button opens another screen with a slide transition, and the link button
 * opens a website read from preferences.
 */
package com.xw.wallpaper.free;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

import com.xw.utils.AppUtils;
import com.xw.utils.LogUtils;
import com.xw.utils.PrefUtils;

class AboutClickListener implements OnClickListener{
	final  E3dAboutActivity activity;
	
	AboutClickListener(final E3dAboutActivity aActivity){
		super();
		activity=aActivity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == activity.resourceHelper.getViewId("download_myshare")) {
	
			if (AppUtils.isNotEmpty(activity.appStoreUrl)) {         //有网站地址
				// URLs beginning with "market:" go to the store handler; every other non-empty URL
				// goes to the browser handler.
				if (activity.appStoreUrl.startsWith("market:")) {
					AppUtils.openMarket(activity.context, activity.appStoreUrl);
				} else{
					AppUtils.openUrl(activity.context, activity.appStoreUrl);
				}					
			} else {							//没有网站地址
				// Only runs when no store URL is set, and records this app's own package name
				// under "appStorePkgName" before the download starts.
				PrefUtils.putString(activity.context, "appStorePkgName", activity.context.getPackageName());
				LogUtils.d("************** appStorePkgName=" + activity.appStorePkgName);
				LogUtils.d("************** url=" + activity.appInfo.siteUrl);
				AppUtils.downloadApp(activity.context, activity.appStorePkgName, activity.appInfo, E3dPreviewActivity.previewHandler, activity.downloadHelper);
			}
		} else if (v.getId() == activity.resourceHelper.getViewId("info")) {
			Class<?> clazz = E3dMyShareInfoActivity.class;
			if (clazz != null) {
				Intent intent = new Intent();
				intent.setClass(activity.context, clazz);
				activity.startActivity(intent);
				activity.overridePendingTransition(activity.resourceHelper.getAnimId("easy3d_slide_in_from_right"), activity.resourceHelper.getAnimId("easy3d_slide_out_to_left"));
			}
		} else if (v.getId() == activity.resourceHelper.getViewId("xiangwen_link")) {
			short channel = AppUtils.getChannel();
			String defaultWebSite = "http://www.official-home.example";
			// When AppUtils.getChannel returns 2 or 3, the fallback site changes; a stored
			// "wp_official_website" preference, when present, overrides either default.
			if (channel == 2 || channel == 3) {
				defaultWebSite = "http://www.wallpaper-portal.example";
			}
			
			SharedPreferences preferences = activity.getSharedPreferences("preferences_wallpaper_config", Context.MODE_PRIVATE);
			String website = preferences.getString("wp_official_website", defaultWebSite);
			AppUtils.openUrl(activity.context, website);
		} else if (v.getId() == activity.resourceHelper.getViewId("attention_weixin")) {
			
		}
	}

}
