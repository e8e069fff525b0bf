package com.xw.render;

import android.content.Context;
import android.os.Handler;

import com.pelbelia.dynamic.sdk.XWRequest;
import com.pelbelia.dynamic.sdk.utils.MLog;

public class WallpaperWrapper extends BaseWrapper {

	public WallpaperWrapper(Context context, Handler handler, boolean previewMode) {
		super(context, handler, previewMode);
		packageName = context.getPackageName();
	}

	@Override
	protected void responseSuccessed(XWRequest request, String url, String response) {
		requests.remove(request);
	}

	@Override
	protected void responseFailed(String url) {
		MLog.w("request failed: " + url);
	}
}
