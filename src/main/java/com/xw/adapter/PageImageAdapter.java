/*
 * Supplies image tiles to a list view from a list of image URL strings, one tile per string.
 * getView builds each tile once, stores its holder in itemViews at the item's index, and on every
 * call hands that URL to the shared ImageLoader singleton to fill the holder's ImageView. The
 * display options are built once in the constructor. Unlike a recycling adapter, a position keeps
 * the same View for the adapter's whole life.
 */
package com.xw.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.f;
import com.xw.utils.ResourceHelper;
import com.xw.view.HorizontalListView;

import java.util.ArrayList;

public class PageImageAdapter extends BaseAdapter {

	private static final String TAG = "RCPageImageAdapter";

	private static final boolean DEBUG = false;

	private Context context = null;
	private ArrayList items;
	// One cached holder per position; convertView is not reused
	private ArrayList itemViews;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions displayOptions;
	private int itemWidth = 100;
	private int itemHeight = 150;
	private int columnCount = 3;
	private int spacing = 2;
	private int pageIndex = 0;
	private int pageType = 0;
	private boolean showText = false;
	HorizontalListView listView;

	ResourceHelper resourceHelper;

	/**
	 * items must be non-null here, because its size sets the cache's initial capacity; every
	 * element is later cast to String, so the list must hold only URL strings.
	 */
	public PageImageAdapter(Context c, HorizontalListView listView,ArrayList items, int pageIndex, int pageType) {
		context = c;
		this.items = items;
		this.listView = listView;
		this.pageIndex = pageIndex;
		this.pageType = pageType;
		itemViews = new ArrayList(this.items.size());
		resourceHelper = ResourceHelper.getInstance(context);
		
		// One drawable, resolved by name, is passed to three builder calls, and RGB_565 halves
		// bitmap memory compared with four-byte pixels.
		displayOptions = new f().d(ResourceHelper.getInstance(c).getDrawableId("easy3d_image_default"))
				.c(ResourceHelper.getInstance(c).getDrawableId("easy3d_image_default"))
				.b(ResourceHelper.getInstance(c).getDrawableId("easy3d_image_default"))
				.c(true)
				.b(true)
				.a(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
	            .a(Bitmap.Config.RGB_565)
	            .d();
	}

	private void onPageBound(int position, String imageUrl) {
		
	}

	public void setColumnCount(int column) {
		columnCount = column;
	}

	public void setItemSize(int w, int h) {
		itemWidth = w;
		itemHeight = h;
	}

	/**
	 * The holder cache is kept, so a cached tile at a position is reused for the new list's URL at
	 * that index, with only the image reloaded.
	 */
	public void setItems(ArrayList newItems) {
		items = newItems;
	}

	public void setShowText(boolean b) {
		showText = b;
	}

	public void setSpacing(int s) {
		spacing = s;
	}

	public void replaceItems(ArrayList list) {
		items = list;
	}


	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		PageImageViewHolder holder = null;
		View v = convertView;
		int cachedCount = itemViews.size();
		// Slots left null by the padding below count as empty, so a tile is built for them the
		// first time their position is shown.
		if (cachedCount != 0 && position < cachedCount && itemViews.get(position) != null) {
			v = ((PageImageViewHolder) itemViews.get(position)).itemView;
		} else {
			v = View.inflate(context, resourceHelper.getLayoutId("easy3d_rc_image_item"), null);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(itemWidth, itemHeight);
			v.setLayoutParams(param);
			if (items != null) {
				
				String imageUrl = (String) items.get(position);
				ImageView iv = (ImageView) v.findViewById(resourceHelper.getViewId("imageView"));
				TextView tv = (TextView) v.findViewById(resourceHelper.getViewId("text"));

				holder = new PageImageViewHolder(this);
				holder.itemView = v;
				holder.imageView = iv;
				if (showText) {
					tv.setVisibility(View.VISIBLE);
				}
				// Pads with nulls until the list is long enough for set: with 2 holders cached and
				// position 5, nulls go into indexes 2 to 5, then index 5 gets the holder, leaving
				// 2, 3 and 4 null.
				while (itemViews.size() <= position) {
					itemViews.add(null);
				}
				itemViews.set(position, holder);
			}
		}

		// Runs on every call, cached or new, so the URL is handed to the image loader each time
		// the position is shown.
		if (items != null && itemViews != null) {
			String imageUrl = (String) items.get(position);
			imageLoader.displayImage(imageUrl, ((PageImageViewHolder) itemViews.get(position)).imageView, displayOptions, null);
			if (showText) {
				onPageBound(position, imageUrl);
			}
		}
		// Ids are position plus one: position 0 gets id 1, position 9 gets id 10.
		v.setId(position + 1);
		return v;
	}

}
