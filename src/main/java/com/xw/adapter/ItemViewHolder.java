package com.xw.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.view.XWProgressBar;

public class ItemViewHolder {

	final AdsAppListAdapter adapter;

	public View itemView;
	public ImageView logo;
	public TextView nameText;
	public TextView infoText;
	public XWProgressBar progressBar;
	public TextView downloadText;

	public ItemViewHolder(AdsAppListAdapter adapter) {
		this.adapter = adapter;
	}
}
