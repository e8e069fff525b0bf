/*
 * Feeds banner images to a ViewPager, creating one ImageView per page and attaching a
 * BannerClickListener that knows the page position. With two or more banners, the page count is
 * Integer.MAX_VALUE and positions are mapped back by modulo, giving an endless carousel. A single
 * banner gives one page and none gives zero.
 */
package com.xw.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xw.utils.DownloadHelper;
import com.xw.utils.ImageHelper;
import com.xw.utils.ResourceHelper;
import com.xw.wallpaper.model.BannerInfo;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

	Context context;

	public Handler handler;

	public ResourceHelper resHelper;

	ArrayList banners = null;
	public String downloadPath = null;

	DisplayImageOptions displayOptions;

	public int pageType;
	public int pageSource;

	/**
	 * Overwritten both by instantiateItem and by BannerClickListener, so it holds the last banner
	 * loaded or tapped, not necessarily the visible one.
	 */
	BannerInfo currentBanner;

	ImageHelper imageHelper;

	DownloadHelper downloadHelper;

	public BannerPagerAdapter(Context context, ArrayList banners, DownloadHelper downloadHelper, Handler handler) {

		this.context = context;
		imageHelper = ImageHelper.getInstance(context);
		this.banners = banners;
		this.downloadHelper = downloadHelper;
		this.handler = handler;
		resHelper = ResourceHelper.getInstance(context);

	}

	@Override
	public int getCount() {
		if(banners == null || banners.size() == 0){
			return 0;
		}
		else if(banners.size()==1){
			return 1;
		}else{
			return Integer.MAX_VALUE;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Each page's key is the ImageView returned by instantiateItem, so identity comparison is
		// enough.
		return view == obj;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		if (banners != null && banners.size() != 0) {
			currentBanner = (BannerInfo) banners
					.get(position % banners.size());
			try{
				imageHelper.loadImage(currentBanner.imageUrl, imageView);
			}catch(OutOfMemoryError e){
				e.printStackTrace();
			}
			
			imageView.setOnClickListener(new BannerClickListener(this,position));
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((ImageView) object);

	}

}
