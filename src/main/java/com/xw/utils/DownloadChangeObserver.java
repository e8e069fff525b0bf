/*
 * Content observer for the download table. On any change it asks DownloadHelper to re-query every
 * id in observedDownloads, which pushes progress to the registered callbacks and drops ids that
 * succeed or fail.
 */
package com.xw.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import java.util.Iterator;

class DownloadChangeObserver extends ContentObserver {
    final DownloadHelper helper;
    Context context;
    
    public DownloadChangeObserver(DownloadHelper helper, Context context, Handler handler) {
        super(handler);
        this.helper = helper;
        this.context = context;
    }
    
    @Override
    public void onChange(boolean selfChange) {
        Iterator<Long> keys = null;
        
        // Locks the same map that DownloadHelper locks when adding and removing ids.
        synchronized(helper.observedDownloads) {
            keys = helper.observedDownloads.keySet().iterator();
        }

        if (keys != null) {

            while (keys.hasNext()) {
                Long downloadId = keys.next();
                helper.queryStatus(this.context, downloadId.longValue());
            }
        }
    }
}
