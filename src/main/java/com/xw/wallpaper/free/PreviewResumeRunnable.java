package com.xw.wallpaper.free;

import com.easy3d.core.JellyFishRenderer;

class PreviewResumeRunnable implements Runnable{
	final JellyFishRenderer renderer;
	PreviewResumeRunnable(final LWPPreviewActivity activity){
		super();
		renderer=activity.renderer;
	}

	@Override
	public void run() {
		if(renderer != null){
			renderer.setParameter(JellyFishRenderer.PARAM_RESUME, "", renderer.mNativeClassId);
		}
	}

}
