/*
 * Runnable that PushMessageHandler posts to the main looper; it passes the message to o.a(...).b
 * with the application context, then shows the message's s field as a long toast.
 */
package com.xw.datadroid;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.a.a;
import com.umeng.message.o;

class PushMessageToastTask implements Runnable {

	final PushMessageHandler handler;
	final a message;
	final Context context;
	
	PushMessageToastTask(PushMessageHandler handler, a message, Context context){
		this.handler = handler;
		this.message = message;
		this.context = context;
	}
	
	@Override
	public void run() {
		o.a(
				handler.application.getApplicationContext()).b(message);
		Toast.makeText(context, message.s,
				Toast.LENGTH_LONG).show();
	}
}
