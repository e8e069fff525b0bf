package com.xw.wallpaper.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import com.pelbelia.dynamic.sdk.utils.DynamicConfigration;
import com.xw.provider.MessageColumns;
import com.xw.provider.MessageTable;
import com.xw.push.XWPollingService;
import com.xw.utils.ResourceHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import cellserver.AppRequests;
import cellserver.CellServer;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
	private Application app;
	private CellServer server;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		server = CellServer.start();
		DynamicConfigration.getInstance().setApiUrl(server.url());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private int storedMessages() {
		Cursor cursor = app.getContentResolver().query(MessageTable.CONTENT_URI, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	private void await(int polls, int messages) throws Exception {
		for (int i = 0; i < 250 && (server.received("601").size() < polls || storedMessages() < messages); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void polledMessagesAreStoredListedNewestFirstAndOpened() throws Exception {
		List<JSONObject> messages = AppRequests.of(server).messages;
		for (int id = 2; id <= 30; id++) {
			messages.add(new JSONObject().put("push_id", id).put("title", "News " + id).put("content", "Text " + id)
					.put("url", "http://news.example/" + id).put("time", "2026-12-10 09:" + (10 + id)));
		}
		ServiceController<XWPollingService> service = Robolectric.buildService(XWPollingService.class).create()
				.startCommand(0, 1);
		await(1, 30);
		assertEquals(30, storedMessages());
		assertEquals("0", server.received("601").get(0).get("push_id"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(MessageActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// the next poll asks only for newer messages and stores nothing twice
		service.startCommand(0, 2);
		await(2, 30);
		assertEquals("30", server.received("601").get(1).get("push_id"));
		assertEquals(30, storedMessages());
		service.destroy();

		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ResourceHelper res = ResourceHelper.getInstance(app);
		ListView list = (ListView) activity.findViewById(res.getId("listViewMsg"));
		for (int i = 0; i < 250 && list.getCount() < 30; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(30, list.getCount());
		Cursor first = (Cursor) list.getItemAtPosition(0);
		assertEquals("News 30", first.getString(first.getColumnIndex(MessageColumns.TITLE)));

		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://news.example/29", opened.getDataString());

		list.setSelection(20);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.getFirstVisiblePosition() > 0);
		activity.findViewById(res.getId("returntoup")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getFirstVisiblePosition());
	}
}
