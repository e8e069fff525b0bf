package com.xw.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.xw.view.RoundedImageView;

public class GridViewHolder {

	final GridImageAdapter adapter;

	public RoundedImageView image;
	public TextView nameView;
	public ImageView badge;

	public GridViewHolder(GridImageAdapter adapter) {
		this.adapter = adapter;
	}
}
