/*
 * Binds a top-level comment row: avatar, author, text and time, plus a nested non-scrolling list
 * of its replies. The row's data is picked from comments by index, and view lookups are cached in
 * a holder kept in the view's tag. On each bind a fresh list of ChildCommentItem objects is built,
 * one per reply, all sharing the same reply list, and wrapped in a new ChildCommentAdapter.
 * Avatars load asynchronously through the shared ImageLoader with options fixed in the
 * constructor.
 */
package com.xw.wallpaper.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.myshare.comment.CommentTextParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xw.view.RoundedImageView;
import com.xw.adapter.ChildCommentAdapter;
import com.xw.utils.ResourceHelper;
import com.xw.view.MTextView;
import com.xw.view.NoScrollListView;

import java.util.ArrayList;

public class MainCommentItem extends BaseCommentItem {
	private Activity activity;
	public boolean expanded = false;
	private ChildCommentAdapter adapter;
	public ArrayList comments;
	private ArrayList childItems;
	protected ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private ResourceHelper resHelper;
	private MainCommentHolder holder = null; 

	public MainCommentItem(Activity activity) {
		super(activity);
		this.activity = activity;
		resHelper = ResourceHelper.getInstance(activity);
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk, downsampled by powers of two, and decoded as
		// RGB_565, which uses 2 bytes per pixel with no alpha, half of ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View initView(View convertView, final int position) {
		// Positions beyond the list wrap around
		final CommentInfo data = (CommentInfo) comments.get(position % comments.size());
		
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(resHelper.getLayoutId("item_main_comment"), null);
			holder = new MainCommentHolder();
			holder.photo = (RoundedImageView) convertView.findViewById(resHelper.getViewId("photo"));
			holder.photo.setCornerRadius(resHelper.getDimenId("imageview_corenr"));
			holder.userText = (TextView) convertView.findViewById(resHelper.getViewId("user"));
			holder.commentText = (MTextView) convertView.findViewById(resHelper.getViewId("comment"));
			holder.timeText = (TextView) convertView.findViewById(resHelper.getViewId("commentTime"));
			holder.childList = (NoScrollListView) convertView.findViewById(resHelper.getViewId("son_list"));
			holder.mainLayout = (RelativeLayout) convertView.findViewById(resHelper.getViewId("main_relative"));
			convertView.setTag(holder);
		} else {
			holder = (MainCommentHolder) convertView.getTag();
		}
		
		// A transparent selector removes the press highlight from reply rows.
		holder.childList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		// Rebuilt on every bind so a recycled view never keeps the previous comment's replies.
		childItems = new ArrayList();
		if (data != null && data.replies != null && data.replies.size() != 0) {
			int length = data.replies.size();
			for (int j = 0; j < length; j++) {  
				ChildCommentItem childItem = new ChildCommentItem(activity);
				childItem.comments = data.replies;
				// Each child stores the parent's position, while the reply row is bound by the
				// position passed to its initView.
				childItem.position = position;
				childItems.add(childItem);
			}
		}

		adapter = new ChildCommentAdapter(childItems, holder.childList);
		holder.childList.setAdapter(adapter);
		// The int overload of setText resolves the string resource id.
		if (TextUtils.isEmpty(data.user.name))
			holder.userText.setText(resHelper.getStringId("visitor"));
		else
			holder.userText.setText(data.user.name);

		// Leading and trailing whitespace is trimmed and inner runs of spaces are collapsed before
		// parsing.
		holder.commentText.setContent(CommentTextParser.parse(activity,data.content.trim().replaceAll(" +", " ")));
		holder.timeText.setText(data.time);
		imageLoader.displayImage(data.user.avatar,holder.photo, displayOptions);
		return convertView;
	}
}
