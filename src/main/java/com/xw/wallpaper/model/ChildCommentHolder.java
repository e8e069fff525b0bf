package com.xw.wallpaper.model;

import android.view.View;

import com.xw.view.MTextView;

public class ChildCommentHolder {
	public View itemView;
	public MTextView commentText;
}
