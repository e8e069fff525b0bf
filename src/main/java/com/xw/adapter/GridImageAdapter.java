/*
 * Supplies a grid of app items, each cell showing a rounded image, a name and an optional hot or
 * new badge. Cells are inflated at the configured item size and reused through a GridViewHolder
 * stored as the view tag. The items list can be swapped with setItems or replaceItems, but neither
 * notifies the grid, so the caller must refresh it.
 */
package com.xw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.xw.view.RoundedImageView;
import com.xw.utils.AppUtils;
import com.xw.utils.DownloadHelper;
import com.xw.utils.ImageHelper;
import com.xw.utils.ResourceHelper;
import com.xw.wallpaper.model.AppInfoItem;

import java.io.File;
import java.util.ArrayList;

public class GridImageAdapter extends BaseAdapter {

	public static final String TAG = "ImageAdapter";
	public static final boolean DEBUG = false;

	private Context context = null;
	private int defaultColumns = 3;
	private int itemWidth = 100;
	private int itemHeight = 150;
	private int columns = 3;
	private int rows = 2;
	private int paddingX = 0;
	private int paddingY = 0;
	private ArrayList items;
	private boolean showBadges = false;
	private int viewType;
	private boolean hasNotificationPermission = false;
	File cacheDir;
	ResourceHelper resHelper;
	public DownloadHelper downloadHelper;
	PullToRefreshGridView gridView;

	protected ImageHelper imageHelper;

	public GridImageAdapter(Context context, int type, DownloadHelper helper, PullToRefreshGridView view, ArrayList items, int paddingX, int paddingY) {
		super();
		this.context = context;
		this.viewType = type;
		this.items = items;
		this.gridView = view;
		this.downloadHelper = helper;
		this.paddingX = paddingX;
		this.paddingY = paddingY;

		resHelper = ResourceHelper.getInstance(context);

		hasNotificationPermission = AppUtils
				.hasPermission(context, "android.permission.DOWNLOAD_WITHOUT_NOTIFICATION");
		imageHelper = ImageHelper.getInstance(context);
	}

	public void setColumns(int val) {
		columns = val;
	}

	/**
	 * The size applies only to cells inflated after the call; recycled cells keep the layout
	 * params they were created with.
	 */
	public void setItemSize(int width, int height) {
		itemWidth = width;
		itemHeight = height;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public void setShowBadges(boolean val) {
		showBadges = val;
	}

	public void setRows(int val) {
		rows = val;
	}

	public void replaceItems(ArrayList array) {
		items = array;

	}

	@Override
	public int getCount() {
		// Both branches of the inner test return the item count, so the result is the list size,
		// or 0 when the list is null.
		return items == null ? 0 : items.size() > 4 ? items.size() : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View v;
		GridViewHolder holder;

		// A null view means a new cell; otherwise the holder stored as its tag is reused, so every
		// cell this adapter inflates must carry a GridViewHolder tag.
		if (view == null) {
			v = View.inflate(context, resHelper.getLayoutId("easy3d_grid_item"),
					null);
			v.setLayoutParams(new AbsListView.LayoutParams(
					itemWidth, itemHeight));

			holder = new GridViewHolder(this);
			holder.image = (RoundedImageView) v.findViewById(resHelper
					.getViewId("imageView"));
			holder.image.setAdjustViewBounds(true);
			holder.image
					.setCornerRadius(resHelper
							.getDimenId("imageview_corenr"));
			holder.nameView = (TextView) v.findViewById(resHelper
					.getViewId("wallpaper_name"));
			holder.badge = (ImageView) v
					.findViewById(resHelper.getViewId("item_icon"));

			v.setTag(holder);
		} else {
			v = view;
			holder = (GridViewHolder) view.getTag();

		}
		// A null items list leaves the cell unbound.
		if(items != null){
		AppInfoItem item = (AppInfoItem) items.get(position);
		// An image load that runs out of memory is logged, and the cell keeps whatever image it
		// already showed.
		try{
			imageHelper.loadImage(item.imageUrl, holder.image);

		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
		holder.nameView.setText(item.name);

			// parse label
			holder.badge.setVisibility(View.GONE);
			// The badge was hidden just above, so a recycled cell does not keep the previous
			// item's badge; an item both hot and new shows only the hot badge.
			if (item.isHot == true) {
				holder.badge.setVisibility(View.VISIBLE);
				holder.badge.setImageResource(resHelper.getDrawableId("hot"));
			} else if (item.isNew == true) {
				holder.badge.setVisibility(View.VISIBLE);
				holder.badge.setImageResource(resHelper.getDrawableId("new_wallpaper"));
			}
		}

		return v;
	}

}
