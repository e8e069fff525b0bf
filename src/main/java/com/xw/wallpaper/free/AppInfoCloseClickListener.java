package com.xw.wallpaper.free;

import android.view.View;
import android.view.View.OnClickListener;

class AppInfoCloseClickListener implements OnClickListener{
	final AppInfoDialog dialog;

	AppInfoCloseClickListener(final AppInfoDialog aDialog){
		super();
		dialog=aDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
