/*
 * Wraps the system DownloadManager and reports each download's progress to a registered
 * DownloadCallback. Callers enqueue a request, register the returned id with putTask, and register
 * the completion receiver and the change observer. Both of those lead into queryStatus, which
 * reads the download's row, derives a 0 to 100 progress and a status, and posts a Message to the
 * callback's handler. observedDownloads is the shared state: putTask fills it, the observer reads
 * it on every change, and an id leaves it once its download succeeds or fails.
 */
package com.xw.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;

import com.xw.wallpaper.model.DownloadCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadHelper {
    final String installedTag = "XIANGWEN:INSTALLED";
    final String downloadingTag = "XIANGWEN:DOWNLOADING";
    final String downloadedTag = "XIANGWEN:DOWNLOADED";
    private DownloadManager downloadManager;
    private static final String DOWNLOAD_ID_KEY = "downloadId";
    private static final boolean debugEnabled = false;
    private static DownloadHelper instance = null;
    /**
     * Set by the register methods so that each unregister method acts only once per registration.
     */
    private boolean receiverRegistered;
    private boolean observerRegistered;
    private BroadcastReceiver completeReceiver;
    private DownloadChangeObserver changeObserver;
    private long lastDownloadId = 0;
    
    private String downloadDirPath = null;
    Context context;
    /**
     * Maps a download id (Long) to its DownloadCallback; code touching it synchronizes on the map
     * itself.
     */
    Map observedDownloads;
    /**
     * Observed with descendants included, so changes to individual download rows under this URI
     * also reach the observer.
     */
    public static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");
    
    public DownloadHelper(Context context) {
        this.context = context;
        
        this.observedDownloads = new HashMap();
        
        downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);

        this.receiverRegistered = false;
        this.observerRegistered = false;
        
        File dir = Environment.getExternalStorageDirectory();
        if (dir != null) {
            // Built as the external storage root plus /com.xiangwen; stays null when no external
            // storage directory is returned.
            downloadDirPath = dir.getAbsolutePath() + "/" + AppConstants.appDirName;
        }
        
        this.completeReceiver = new DownloadCompleteReceiver(this);
        // With a null Handler, onChange runs on the thread that delivers the change notification,
        // so queryStatus is called from that thread.
        this.changeObserver = new DownloadChangeObserver(this, this.context, null);
    }
    
    /**
     * Synchronized so that concurrent first calls create just one shared instance. The context
     * argument is used only by the first call and ignored afterwards.
     */
    public static synchronized DownloadHelper getInstance(Context context) {
        if (instance == null) instance = new DownloadHelper(context);
        return instance;
    }
    
    /**
     * Returns the new id. If no DownloadManager service was obtained, it returns the previously
     * stored lastDownloadId, which is 0 before any enqueue.
     */
    public long enqueue(DownloadManager.Request request) {
        if (this.downloadManager != null) {
            this.lastDownloadId = this.downloadManager.enqueue(request);
        }
        return this.lastDownloadId;
    }
    
    public DownloadStatus queryStatus(Context context, long downloadId) {
        DownloadStatus downloadStatus = new DownloadStatus();
        DownloadCallback downloadItem = null;
        Cursor cur = null;
        DownloadManager.Query query = new DownloadManager.Query();
        // Filtering by one id means the cursor holds at most one row, which moveToFirst reads.
        query.setFilterById(downloadId);

        try {
            cur = this.downloadManager.query(query);
            
            synchronized(this.observedDownloads) {
                // The callback is null when the id was never registered with putTask; the status
                // is still computed, just not reported.
                downloadItem = (DownloadCallback)this.observedDownloads.get(downloadId);
            }

            if (cur != null && cur.moveToFirst()) {
                int totalSize;
                int downloadedSoFar;
                
                int status = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int columnReasonIndex = cur.getColumnIndex(DownloadManager.COLUMN_REASON);

                int columnTitleIndex =  cur.getColumnIndex(DownloadManager.COLUMN_TITLE);
                int columnSizeIndex =  cur.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int columnDownloadIndex =  cur.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                
                String title = cur.getString(columnTitleIndex);
                
                totalSize = cur.getInt(columnSizeIndex);
                downloadedSoFar = cur.getInt(columnDownloadIndex);
                
                // Stores the total byte count in preferences under the id's decimal text.
                // DownloadManager reports -1 here until the total size is known.
                PrefUtils.putLong(context, Long.toString(downloadId), totalSize);
                cur.getInt(columnReasonIndex);
                
                StringBuilder sb = new StringBuilder();
                sb.append(title).append("\n");
                sb.append("Downloaded ").append(downloadedSoFar).append(" / ").append(totalSize);
                
                // Float division keeps the fraction: 250 of 1000 bytes gives 25. An unknown total
                // of -1 gives a negative value, which is clamped to 0. 0 of 0 gives NaN, which the
                // int cast turns into 0.
                int progress = (int) ((downloadedSoFar * 100.0f) / (totalSize * 1.0f));
                
                if (progress < 0) {
                    progress = 0;
                } else if (progress > 100) {
                    progress = 100;
                }

                // Messages use what 0 for running, 1 for success and 2 for failure; arg1 is the
                // progress and obj is the callback's tag. arg2 carries appInfo.position for
                // downloadType 0 and 0 otherwise.
                switch(status) {
                // Pending and paused only fill in the returned status; no message is posted for
                // them.
                case DownloadManager.STATUS_PENDING:
                    
                    downloadStatus.status = DownloadManager.STATUS_PENDING;
                    downloadStatus.progress = progress;
                    
                    break;
                case DownloadManager.STATUS_RUNNING:
                    if (downloadItem != null) {
                        if (downloadItem.downloadType == 0) {
                            Message handlerMsg = Message.obtain(downloadItem.handler, 0, progress, downloadItem.appInfo.position, downloadItem.tag);
                            
                            if (downloadItem.handler != null) {
                                downloadItem.handler.sendMessage(handlerMsg);
                            }
                        } else {
                            Message handlerMsg = Message.obtain(downloadItem.handler, 0, progress, 0, downloadItem.tag);
                            
                            if (downloadItem.handler != null) {
                                downloadItem.handler.sendMessage(handlerMsg);
                            }
                        }
                    }
                    
                    downloadStatus.status = DownloadManager.STATUS_RUNNING;
                    downloadStatus.progress = progress;
                    
                    break;
                case DownloadManager.STATUS_PAUSED:
                    
                    downloadStatus.status = DownloadManager.STATUS_PAUSED;
                    downloadStatus.progress = progress;
                    
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    if (downloadItem != null) {
                        if (downloadItem.downloadType == 0) {
                            if (downloadItem.handler != null) {
                                downloadItem.handler.sendMessage(Message.obtain(downloadItem.handler, 1, progress, downloadItem.appInfo.position, downloadItem.tag));
                            }
                        } else {
                            Message handlerMsg = Message.obtain(downloadItem.handler, 1, progress, 0, downloadItem.tag);
                            
                            if (downloadItem.handler != null) {
                                downloadItem.handler.sendMessage(handlerMsg);
                            }
                        }
                    }
                    
                    // Removing the id stops later change notifications from querying a finished
                    // download again.
                    synchronized(this.observedDownloads) {
                        observedDownloads.remove(downloadId);
                    }
                    
                    downloadStatus.status = DownloadManager.STATUS_SUCCESSFUL;
                    downloadStatus.progress = progress;
                    
                    break;
                case DownloadManager.STATUS_FAILED:
                    if (downloadItem != null) {
                        if (downloadItem.downloadType == 0) {
                            if (downloadItem.handler != null) {
                                downloadItem.handler.sendMessage(Message.obtain(downloadItem.handler, 2, progress, downloadItem.appInfo.position, downloadItem.tag));
                            }
                        } else {
                            Message handlerMsg = Message.obtain(downloadItem.handler, 2, progress, 0, downloadItem.tag);
                            
                            if (downloadItem.handler != null) {
                                downloadItem.handler.sendMessage(handlerMsg);
                            }
                        }
                    }

                    // Failed downloads are also removed from DownloadManager, which deletes any
                    // partial file. The returned status carries progress 0, even though the
                    // message above carried the computed value.
                    downloadManager.remove(downloadId);
                    synchronized(this.observedDownloads) {
                        observedDownloads.remove(downloadId);
                    }
                    
                    downloadStatus.status = DownloadManager.STATUS_FAILED;
                    downloadStatus.progress = 0;
                    
                    break;
                default:
                    
                    // 1000 marks any status code not handled above; the else branch below uses it
                    // too, for an id with no row.
                    downloadStatus.status = 1000;
                    downloadStatus.progress = 0;
                    
                    break;
                } // end switch
            }
            else {
                downloadStatus.status = 1000;
                downloadStatus.progress = 0;
                
            }
        }
        catch (Exception e) {
            // On any exception the partly filled DownloadStatus is still returned, and the cursor
            // is closed in finally either way.
            e.printStackTrace();
        }
        finally {
            if (cur != null) {
                cur.close();
            }
        }

        return downloadStatus;
    }
    
    /**
     * Listens for ACTION_DOWNLOAD_COMPLETE; pair this with unregisterCompleteReceiver before the
     * context goes away.
     */
    public void registerCompleteReceiver() {
        this.context.registerReceiver(this.completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        this.receiverRegistered = true;
    }
    
    /**
     * Call this with the id returned by enqueue. A second call for the same id replaces the
     * earlier callback.
     */
    public void putTask(long downloadId, DownloadCallback callback) {
        synchronized(this.observedDownloads) {
            this.observedDownloads.put(downloadId, callback);
        }
    }
    
    public void registerChangeObserver() {
        this.context.getContentResolver().registerContentObserver(DOWNLOADS_URI, true, this.changeObserver);
        this.observerRegistered = true;
    }
    
    public void unregisterCompleteReceiver() {
        // The flag check turns a repeat call, or a call without a prior register, into a no-op.
        if (this.completeReceiver != null && this.receiverRegistered == true) {
            this.context.unregisterReceiver(this.completeReceiver);
            this.receiverRegistered = false;
        }
    }
    
    public void unregisterChangeObserver() {
        if (this.changeObserver != null && this.observerRegistered == true) {
            this.context.getContentResolver().unregisterContentObserver(this.changeObserver);
            this.observerRegistered = false;
        }
    }
}
