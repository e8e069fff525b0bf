package com.xw.wallpaper.free;

import android.os.Handler;

import com.easy3d.core.JellyFishRenderer;
import com.xw.render.WallpaperWrapper;

public class E3dPreviewActivity extends LWPPreviewActivity {

	static Handler previewHandler = new ApplicationDownloadHandler();

	boolean surfaceReady = false;

	@Override
	protected JellyFishRenderer createJellyFishRenderer() {
		surfaceReady = true;
		return new JellyFishRenderer(new WallpaperWrapper(this, previewHandler, true));
	}

	@Override
	protected void initViews() {
		super.initViews();
		shareButton.setOnClickListener(new PreviewClickListener(this));
	}

	@Override
	protected void onPreDestroy() {
		if (glView != null) {
			glView.queueEvent(new PreviewDestroyRunnable(this));
		}
	}
}
