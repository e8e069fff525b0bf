package com.xw.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.xw.wallpaper.model.BaseCommentItem;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

	ArrayList items;
	ListView listView;

	public CommentAdapter(ArrayList items, ListView listView) {
		this.items = items;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return ((BaseCommentItem) items.get(position)).initView(convertView, position);
	}
}
