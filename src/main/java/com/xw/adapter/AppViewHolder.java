/*
 * Caches the views of one app list row, so the adapter and its download handler can update a row's
 * icon, texts, stars and progress bar by position without finding them again.
 */
package com.xw.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.view.RoundedImageView;
import com.xw.view.XWProgressBar;

public class AppViewHolder {

	final AppListAdapter adapter;

	public View rootView;
	public RoundedImageView logo;
	public TextView nameView;
	public TextView infoView;
	public XWProgressBar progressBar;
	public LinearLayout starsLayout;

	public AppViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
}
