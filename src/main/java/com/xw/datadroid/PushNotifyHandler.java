/*
 * Registered in XWApplication as the notification click handler; its d override shows the
 * message's s field as a long toast.
 */
package com.xw.datadroid;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.a.a;
import com.umeng.message.v;

class PushNotifyHandler extends v{
	
	PushNotifyHandler(XWApplication application){
		this.application = application;
	}
	
	final XWApplication application;

/**
 * 自定义行为的回调处理
 * */
	@Override
	public void d(Context context, a message) {

		Toast.makeText(context, message.s,
				Toast.LENGTH_LONG).show();
	}

}
