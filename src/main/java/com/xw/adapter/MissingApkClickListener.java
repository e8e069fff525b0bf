/*
 * Launches the installed app for the clicked row, whose position comes from the bar's tag. If the
 * launch fails, it shows a toast and calls updateItem so the row can switch to install or
 * download.
 */
package com.xw.adapter;

import android.view.View;
import android.widget.Toast;

import com.xw.utils.AppUtils;
import com.xw.view.XWProgressBar;
import com.xw.wallpaper.model.AppInfoItem;

class MissingApkClickListener implements View.OnClickListener {
	final AdsAppListAdapter adapter;

	MissingApkClickListener(AdsAppListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View view) {
		XWProgressBar pbView = (XWProgressBar) view;
		int position = Integer.parseInt((String)view.getTag());
		final AppInfoItem item = (AppInfoItem) adapter.items.get(position);
		
		item.position = position;

		boolean success = AppUtils.launchApp(adapter.context, item.packageName);
		if (!success) {
			Toast.makeText(adapter.context, adapter.resourceUtil.getString("apknotfound"), Toast.LENGTH_SHORT).show();
			// updateItem re-checks the launch intent and the APK file to pick the row's new
			// listener.
			adapter.updateItem(position);
		}
	}
}
