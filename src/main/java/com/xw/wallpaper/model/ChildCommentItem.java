/*
 * Binds one reply row inside a parent comment's nested list. It inflates the layout only when no
 * recycled view is given, and otherwise reuses the holder stored in the view's tag. Each call
 * picks a background by row index and builds the author prefix as HTML. It then flattens that
 * prefix to plain text and passes prefix plus reply text to the comment parser for display.
 */
package com.xw.wallpaper.model;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.android.myshare.comment.CommentTextParser;
import com.xw.utils.ResourceHelper;
import com.xw.view.MTextView;

import java.util.ArrayList;

public class ChildCommentItem extends BaseCommentItem {
	private Activity activity;
	public ArrayList comments;
	public int position;
	/**
	 * Overwritten on every bind, so it refers to the most recently bound row only.
	 */
	private ChildCommentHolder holder = null; 
	private ResourceHelper resHelper;

	public ChildCommentItem(Activity activity) {
		super(activity);
		this.activity = activity;
		resHelper = ResourceHelper.getInstance(activity);
	}

	@Override
	public View initView(View convertView, int position) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(resHelper.getLayoutId("item_child_comment"), null);
			holder = new ChildCommentHolder();
			holder.itemView = convertView.findViewById(resHelper.getViewId("son_item"));
			holder.commentText = (MTextView) convertView.findViewById(resHelper.getViewId("username"));
			convertView.setTag(holder);
		} else {
			holder = (ChildCommentHolder) convertView.getTag();
		}
		// The first reply gets its own background, and every later row uses the selector drawable.
		if (position == 0) {
			holder.itemView.setBackgroundResource(resHelper.getDrawableId("pingl"));
		} else {
			holder.itemView.setBackgroundResource(resHelper.getDrawableId("comment_son_item_selector"));
		}

		// The position is used as a direct index, so it must be below comments.size().
		CommentInfo item = (CommentInfo) comments.get(position);
		// Grey user name (or "visitor") followed by a colon, then the reply text
		String showText = (TextUtils.isEmpty(item.user.name) ? activity.getResources().getString(resHelper.getStringId("visitor"))
				: item.user.name)
				+ "</font>" + "&#160;&#160;" + "&#058;&#160;&#160;";
		String head = "<font color='#666666'>" + showText;
		// Concatenation turns the parsed Spanned into plain text, so &#160; becomes a non-breaking
		// space, which the later replaceAll(" +") leaves alone while runs of ordinary spaces
		// collapse to one.
		head = Html.fromHtml(head) + "";
		holder.commentText.setContent(CommentTextParser.parse(activity, (head + item.content).replaceAll(" +", " ")));

		return convertView;
	}
}
