/*
 * Receives the download-complete broadcast and passes the download id to
 * DownloadHelper.queryStatus, which reports the final state to any registered callback.
 */
package com.xw.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadCompleteReceiver extends BroadcastReceiver {
 final DownloadHelper helper;
    DownloadCompleteReceiver(DownloadHelper downloadhelper)
 {
     super();
     helper = downloadhelper;
 }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Gives 0 when the extra is missing.
        long downloadId =  intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        
        helper.queryStatus(context, downloadId);
    }
}
