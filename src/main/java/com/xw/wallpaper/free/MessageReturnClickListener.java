package com.xw.wallpaper.free;

import android.view.View;
import android.widget.ListView;

import com.xw.utils.ResourceHelper;

class MessageReturnClickListener implements View.OnClickListener {
	final MessageActivity activity;

	MessageReturnClickListener(final MessageActivity aActivity) {
		super();
		activity = aActivity;
	}

	@Override
	public void onClick(View v) {
		ListView listView = (ListView) activity.findViewById(ResourceHelper.getInstance(activity).getId("listViewMsg"));
		listView.setSelection(0);
	}
}
