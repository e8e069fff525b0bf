// Stand-in for the Umeng push SDK's message tracker: b(msg) records that the app handled a message.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a;

import java.util.ArrayList;
import java.util.List;

public class o {
	private static o instance;
	public final List<a> tracked = new ArrayList<a>();

	public static synchronized o a(Context context) {
		if (instance == null) {
			instance = new o();
		}
		return instance;
	}

	public void b(a msg) {
		tracked.add(msg);
	}
}
