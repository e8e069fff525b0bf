package com.xw.wallpaper.model;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.view.MTextView;
import com.xw.view.NoScrollListView;
import com.xw.view.RoundedImageView;

public class MainCommentHolder {
	public RoundedImageView photo;
	public TextView userText;
	public MTextView commentText;
	public TextView timeText;
	public NoScrollListView childList;
	public RelativeLayout mainLayout;
}
