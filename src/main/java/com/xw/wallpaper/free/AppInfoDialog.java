/*
 * Shows one AppInfoItem in a centered dialog with its image, loaded asynchronously, its
 * description, a download button and a close button. The constructor stores the item, download
 * helper and handler and builds the image options. onCreate inflates the layout, binds the views
 * and hands the dialog to the two click listeners, which read these package-private fields back.
 */
package com.xw.wallpaper.free;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xw.view.RoundedImageView;
import com.xw.utils.DownloadHelper;
import com.xw.utils.ResourceHelper;
import com.xw.wallpaper.model.AppInfoItem;

public class AppInfoDialog extends Dialog {

	AppInfoItem appInfo;
	Context context;
	ResourceHelper resourceHelper;
	RoundedImageView imageView;
	TextView descView;
	LinearLayout contentLayout, progressLayout;
	Button downloadButton;
	ImageView closeButton;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	Handler handler;
	DownloadHelper downloadHelper;
	
	public AppInfoDialog(Context context, AppInfoItem appInfo, DownloadHelper downloadHelper, Handler handler, int theme) {
		super(context, theme);
		this.context = context;
		this.appInfo = appInfo;
		this.downloadHelper = downloadHelper;
		this.handler = handler;

		imageLoader = ImageLoader.getInstance();
		// The loading, empty-URI and failure states all show the same default drawable; images are
		// cached in memory and on disk and decoded with power-of-two subsampling in RGB_565, which
		// uses half the bytes per pixel of ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(ResourceHelper.getInstance(context).getDrawableId("easy3d_image_default"))
		.showImageForEmptyUri(ResourceHelper.getInstance(context).getDrawableId("easy3d_image_default"))
		.showImageOnFail(ResourceHelper.getInstance(context).getDrawableId("easy3d_image_default")).cacheInMemory(true).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		resourceHelper = ResourceHelper.getInstance(context);
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(resourceHelper.getLayoutId("easy3d_dialog_v2"));
		downloadButton = (Button) findViewById(resourceHelper.getViewId("btn_download_store"));
		// The layout's imageView1 must be a RoundedImageView or this cast throws.
		imageView = (RoundedImageView) findViewById(resourceHelper.getViewId("imageView1"));
		
		imageView.setCornerRadius(resourceHelper.getDimension("imageview_corenr"));
		descView = (TextView) findViewById(resourceHelper.getViewId("dialog_desc"));
		progressLayout = (LinearLayout) findViewById(resourceHelper.getViewId("ll_progressBar"));
		closeButton = (ImageView) findViewById(resourceHelper.getViewId("dialog_close"));

		imageView.setScaleType(ScaleType.FIT_XY);

		// With a null item the dialog still opens, but no content is filled and the download
		// button gets no listener, so AppInfoDownloadClickListener never sees a null appInfo.
		if (appInfo != null) {
			imageLoader.displayImage(appInfo.imageUrl, imageView, displayOptions);
			descView.setText(appInfo.description);
			progressLayout.setVisibility(View.GONE);
			downloadButton.setOnClickListener(new AppInfoDownloadClickListener(this));;
		}
	
		// The close listener is attached in every case, so the dialog can always be dismissed.
		closeButton.setOnClickListener(new AppInfoCloseClickListener(this));
	}

}
