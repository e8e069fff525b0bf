/*
 * Push callback registered with the push agent in XWApplication. b hands each message to a
 * PushMessageToastTask run on the main looper. j picks a notification style from msg.y.
 */
package com.xw.datadroid;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.a.a;
import com.umeng.message.t;

class PushMessageHandler extends t{
	
	PushMessageHandler(XWApplication application){
		this.application = application;
	}
	
	final XWApplication application;
	
    /**
     * 自定义消息的回调方法
     * */
	@Override
    public void b(final Context context, final a msg) {
    	// The Handler is bound to the application's main looper, so the task runs on the UI
    	// thread, where a Toast must be shown, whatever thread calls b.
    	new Handler(application.getMainLooper()).post(new PushMessageToastTask(this, msg, context));
	}
    /**
     * 自定义通知栏样式的回调方法
     * */
	@Override
	public Notification j(Context context, a msg) {
		Notification notification = null;
		// Only the value 1 gets the compat builder below; appending "" turns a null title or text
		// into the string null instead of throwing.
		switch (msg.y) {
		case 1:
			// 自定义通知样式
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context);
			
			builder.setSmallIcon(h(context, msg));
			builder.setContentTitle(msg.l + "");
			builder.setContentText(msg.m + "");
			builder.setLargeIcon(g(context, msg));
			builder.setAutoCancel(true);
			notification = builder.build();
			
			// 通知栏样式定义完毕
			break;
		default:
			// 其他 builder_id 使用默认样式
			notification = super.j(context, msg);
			break;
		}
		return notification;
	}
	
}
