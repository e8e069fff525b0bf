package com.xw.wallpaper.model;

import android.app.Activity;
import android.view.View;

/**
 * A row of a comment list: builds (or refills) its view for a position.
 */
public abstract class BaseCommentItem {

	public BaseCommentItem(Activity activity) {
	}

	public abstract View initView(View convertView, int position);
}
