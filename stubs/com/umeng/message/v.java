// Stand-in for the Umeng push SDK's notification click handler: d handles a custom action.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a;

public class v {
	public void d(Context context, a msg) {
	}
}
