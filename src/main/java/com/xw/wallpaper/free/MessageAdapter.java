package com.xw.wallpaper.free;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.xw.provider.MessageColumns;
import com.xw.utils.ResourceHelper;

class MessageAdapter extends CursorAdapter {
	final MessageActivity activity;
	private final ResourceHelper resourceHelper;

	MessageAdapter(MessageActivity aActivity, Context context) {
		super(context, null, 0);
		activity = aActivity;
		resourceHelper = ResourceHelper.getInstance(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(resourceHelper.getLayoutId("message_item"), parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(resourceHelper.getViewId("message_title"))).setText(
				cursor.getString(cursor.getColumnIndex(MessageColumns.TITLE)));
		((TextView) view.findViewById(resourceHelper.getViewId("message_content"))).setText(
				cursor.getString(cursor.getColumnIndex(MessageColumns.CONTENT)));
		((TextView) view.findViewById(resourceHelper.getViewId("message_time"))).setText(
				cursor.getString(cursor.getColumnIndex(MessageColumns.TIME)));
	}
}
