package com.xw.wallpaper.free;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

class DaogouClickListener implements OnClickListener{
	final Activity activity;
	final String url;
	final String title;

	DaogouClickListener(final Activity aActivity, String url, String title){
		super();
		activity=aActivity;
		this.url=url;
		this.title=title;
	}

	@Override
	public void onClick(View v) {
		WebActivity.start(activity, url, title);
	}
}
