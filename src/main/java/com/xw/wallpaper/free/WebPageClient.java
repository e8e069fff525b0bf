package com.xw.wallpaper.free;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient{
	final  WebActivity activity;

	WebPageClient(final WebActivity aActivity){
		super();
		activity=aActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
