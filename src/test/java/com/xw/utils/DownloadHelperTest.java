package com.xw.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xw.wallpaper.model.AppInfoItem;
import com.xw.wallpaper.model.DownloadCallback;

import com.xw.wallpaper.free.LegacyDownloads;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { LegacyDownloads.Manager.class, LegacyDownloads.Request.class })
public class DownloadHelperTest {
    private Application app;
    private DownloadHelper helper;
    private ShadowDownloadManager shadowDm;
    private final List<Message> messages = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Message copy = new Message();
            copy.copyFrom(msg);
            messages.add(copy);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        helper = new DownloadHelper(app);
        shadowDm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    // as AppItemClickListener does it; Robolectric's SDK 35 shadow refuses its non-standard public dir
    // and a request without a title, hence the file uri and the title
    private long enqueue(AppInfoItem item, String path) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://127.0.0.1/app.apk"));
        request.setDestinationUri(Uri.fromFile(new java.io.File(path)));
        request.setTitle(item.packageName);
        long id = helper.enqueue(request);
        helper.putTask(id, new DownloadCallback(0L, item, path, handler));
        return id;
    }

    private void progress(long id, int status, long soFar, long total) {
        ShadowDownloadManager.ShadowRequest r = shadowOf(shadowDm.getRequest(id));
        r.setStatus(status);
        r.setBytesSoFar(soFar);
        r.setTotalSize(total);
    }

    private Message next() {
        shadowOf(Looper.getMainLooper()).idle();
        return messages.remove(0);
    }

    @Test
    public void queryStatusSendsProgressDoneAndFailed() {
        AppInfoItem item = new AppInfoItem();
        item.packageName = "com.example.app";
        item.position = 4;
        long id = enqueue(item, "/sdcard/com.sampleapps/com.example.app.apk");

        progress(id, DownloadManager.STATUS_RUNNING, 50, 200);
        DownloadStatus status = helper.queryStatus(app, id);
        assertEquals(DownloadManager.STATUS_RUNNING, status.status);
        assertEquals(25, status.progress);
        Message msg = next();
        assertEquals(0, msg.what);
        assertEquals(25, msg.arg1);
        assertEquals(4, msg.arg2);
        assertEquals("/sdcard/com.sampleapps/com.example.app.apk", msg.obj);
        assertEquals(200L, PrefUtils.getLong(app, Long.toString(id), -1L));

        progress(id, DownloadManager.STATUS_SUCCESSFUL, 200, 200);
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, helper.queryStatus(app, id).status);
        msg = next();
        assertEquals(1, msg.what);
        assertEquals(100, msg.arg1);
        assertEquals("/sdcard/com.sampleapps/com.example.app.apk", msg.obj);
        // no longer observed: a later query tells nobody
        helper.queryStatus(app, id);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, messages.size());

        long failedId = enqueue(item, "/sdcard/x.apk");
        progress(failedId, DownloadManager.STATUS_FAILED, 10, 200);
        DownloadStatus failed = helper.queryStatus(app, failedId);
        assertEquals(DownloadManager.STATUS_FAILED, failed.status);
        assertEquals(0, failed.progress);
        assertEquals(2, next().what);
        assertNull(shadowDm.getRequest(failedId));
    }

    @Test
    public void completeBroadcastAndUnknownDownloads() {
        helper.registerCompleteReceiver();
        long id = helper.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/zip")).setTitle("zip"));
        helper.putTask(id, new DownloadCallback(1L, null, "/sdcard/3Dstore/a.zip", handler));
        progress(id, DownloadManager.STATUS_SUCCESSFUL, 10, 10);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Message msg = next();
        assertEquals(1, msg.what);
        assertEquals(0, msg.arg2);
        assertEquals("/sdcard/3Dstore/a.zip", msg.obj);
        helper.unregisterCompleteReceiver();

        assertEquals(1000, helper.queryStatus(app, 999L).status);
    }
}
