/*
 * Shows a short "downloading" toast for any message it receives, provided WebActivity's context is
 * set.
 */
package com.xw.wallpaper.free;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class WebMessageHandler extends Handler{
	final  WebActivity activity;
	WebMessageHandler(final WebActivity aActivity){
		super();
		activity=aActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (activity.context != null) {
			Toast.makeText(activity.context, WebActivity.resourceHelper.getString("downloading"), Toast.LENGTH_SHORT).show();
		}
	}

}
