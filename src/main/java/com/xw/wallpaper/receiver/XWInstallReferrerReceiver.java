/*
 * Receives the install referrer broadcast and passes it on to Google Analytics campaign tracking
 * only when the app's UMENG_CHANNEL meta-data equals GooglePlay; for any other channel it does
 * nothing further.
 */
package com.xw.wallpaper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.analytics.tracking.android.CampaignTrackingReceiver;
import com.xw.utils.AppUtils;

public class XWInstallReferrerReceiver extends BroadcastReceiver {
	
	private static final String TAG = "XWSDK-IR"; 
	
	private static final boolean DEBUG = false;
	
    @Override
    public void onReceive(Context context, Intent intent) {    	
    	String channel = AppUtils.getMetaDataString(context, "UMENG_CHANNEL");
    	
    	intent.getStringExtra("referrer");
   
		// Only Google Play installs are forwarded to campaign tracking
		if ("GooglePlay".equals(channel)) {
	    	// The tracking receiver is created and called directly with the same context and
	    	// intent.
	    	CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
	    	receiver.onReceive(context, intent);
		}

	}
}
