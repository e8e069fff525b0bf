// Stand-in for the Umeng push SDK's agent (a push service, not served; no push server here):
// it keeps the enabled state and the registered handlers, and hands them a message only when a caller gives it one.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.a.a;

public class PushAgent {
	private static PushAgent instance;
	private final Context context;
	private boolean enabled;
	private t messageHandler = new t();
	private v notificationClickHandler = new v();

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void enable() {
		enabled = true;
	}

	public void disable() {
		enabled = false;
	}

	public void setMessageHandler(t handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(v handler) {
		notificationClickHandler = handler;
	}

	/** A message that reached the device: custom messages go to the handler, others are shown as notifications. */
	public void onMessage(a msg) {
		if (!enabled) {
			return;
		}
		if (msg.s != null) {
			messageHandler.b(context, msg);
		} else {
			Notification notification = messageHandler.j(context, msg);
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(msg.y, notification);
		}
	}

	/** The user tapped a notification whose action is custom. */
	public void onNotificationClick(a msg) {
		notificationClickHandler.d(context, msg);
	}
}
