package com.xw.wallpaper.free;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.xw.provider.MessageColumns;
import com.xw.utils.AppUtils;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final MessageActivity activity;

	MessageItemClickListener(final MessageActivity aActivity) {
		super();
		activity = aActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = (Cursor) parent.getItemAtPosition(position);
		String url = cursor.getString(cursor.getColumnIndex(MessageColumns.URL));
		if (!TextUtils.isEmpty(url)) {
			AppUtils.openUrl(activity, url);
		}
	}
}
