/*
 * Opens the preview activity's share URL in a browser on click, and does nothing when the URL is
 * null or empty.
 */
package com.xw.wallpaper.free;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.xw.utils.AppUtils;

class PreviewClickListener implements OnClickListener{
	final E3dPreviewActivity activity;
	PreviewClickListener(final E3dPreviewActivity aActivity){
		super();
		activity=aActivity;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(activity.shareUrl)) {
			AppUtils.openUrl(activity, activity.shareUrl);
		}
	}
}
