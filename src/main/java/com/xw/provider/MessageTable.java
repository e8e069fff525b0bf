package com.xw.provider;

import android.net.Uri;

public final class MessageTable {
	public static final String AUTHORITY = "com.xw.wallpaper.free.message";
	public static final String TABLE_NAME = "message";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

	public static final String[] PROJECTION = { MessageColumns._ID, MessageColumns.PUSH_ID, MessageColumns.TITLE,
			MessageColumns.CONTENT, MessageColumns.URL, MessageColumns.TIME };

	private MessageTable() {
	}
}
