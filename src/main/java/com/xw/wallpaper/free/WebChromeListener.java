/*
 * Mirrors web page loading into WebActivity's views: each progress change goes to its progress bar
 * and each received page title to its title view.
 */
package com.xw.wallpaper.free;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeListener  extends WebChromeClient{
	final  WebActivity activity;

	
	 WebChromeListener(final WebActivity aActivity){
		super();
		activity=aActivity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.updateProgress(newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		activity.titleView.setText(title);
	}
}
