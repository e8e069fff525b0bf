package com.xw.adapter;

import android.widget.ListView;

import java.util.ArrayList;

public class ChildCommentAdapter extends CommentAdapter {

	public ChildCommentAdapter(ArrayList items, ListView listView) {
		super(items, listView);
	}
}
