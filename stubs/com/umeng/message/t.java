// Stand-in for the Umeng push SDK's message handler (names as this app calls them): b custom message, j notification.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.message.a.a;

public class t {
	public void b(Context context, a msg) {
	}

	public Notification j(Context context, a msg) {
		return new Notification.Builder(context).setSmallIcon(h(context, msg)).setContentTitle(msg.l)
				.setContentText(msg.m).build();
	}

	public int h(Context context, a msg) {
		return context.getApplicationInfo().icon;
	}

	public Bitmap g(Context context, a msg) {
		return null;
	}
}
