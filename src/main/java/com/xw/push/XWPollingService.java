package com.xw.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.foxykeep.datadroid.requestmanager.Request;
import com.xw.datadroid.RequestFactory;
import com.xw.datadroid.XWRequestManager;
import com.xw.provider.MessageColumns;
import com.xw.provider.MessageTable;
import com.xw.provider.SelectionBuilder;
import com.xw.utils.ResourceHelper;
import com.xw.wallpaper.free.MessageActivity;

import java.util.ArrayList;

/**
 * Polls the content server for new messages, stores them through the message provider and notifies.
 */
public class XWPollingService extends Service {

	private static final long POLL_INTERVAL = 30 * 60 * 1000L;
	private static final int NOTIFICATION_ID = 601;
	private static final String MESSAGES = "messages";

	private Handler handler;

	private final Runnable pollRunnable = new Runnable() {
		@Override
		public void run() {
			poll();
			handler.postDelayed(this, POLL_INTERVAL);
		}
	};

	private final XWRequestManager.RequestListener listener = new XWRequestManager.RequestListener() {
		@Override
		public void onRequestSuccess(Request request, Bundle resultData) {
			ArrayList<Bundle> messages = resultData.getParcelableArrayList(MESSAGES);
			if (messages != null) {
				store(messages);
			}
		}

		@Override
		public void onRequestFailed(Request request, Bundle resultData, int errorCode) {
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.removeCallbacks(pollRunnable);
		handler.post(pollRunnable);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(pollRunnable);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void poll() {
		Request request = RequestFactory.createRequest601();
		request.put(MessageColumns.PUSH_ID, lastPushId());
		XWRequestManager.getInstance(this).execute(request, listener);
	}

	private int lastPushId() {
		Cursor cursor = getContentResolver().query(MessageTable.CONTENT_URI, new String[] { MessageColumns.PUSH_ID },
				null, null, new SelectionBuilder().orderBy(MessageColumns.PUSH_ID, true).getSortOrder());
		int pushId = 0;
		if (cursor.moveToFirst()) {
			pushId = cursor.getInt(0);
		}
		cursor.close();
		return pushId;
	}

	private void store(ArrayList<Bundle> messages) {
		String newestTitle = null;
		for (Bundle message : messages) {
			ContentValues values = new ContentValues();
			values.put(MessageColumns.PUSH_ID, message.getInt(MessageColumns.PUSH_ID));
			values.put(MessageColumns.TITLE, message.getString(MessageColumns.TITLE));
			values.put(MessageColumns.CONTENT, message.getString(MessageColumns.CONTENT));
			values.put(MessageColumns.URL, message.getString(MessageColumns.URL));
			values.put(MessageColumns.TIME, message.getString(MessageColumns.TIME));
			if (getContentResolver().insert(MessageTable.CONTENT_URI, values) != null) {
				newestTitle = message.getString(MessageColumns.TITLE);
			}
		}
		if (newestTitle != null) {
			notifyMessages(newestTitle);
		}
	}

	private void notifyMessages(String text) {
		ResourceHelper resourceHelper = ResourceHelper.getInstance(this);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MessageActivity.class), 0);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setSmallIcon(resourceHelper.getDrawableId("icon"))
				.setContentTitle(getString(resourceHelper.getStringId("message_notification_title")))
				.setContentText(text)
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
	}
}
