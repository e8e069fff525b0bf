package com.xw.wallpaper.free;

import com.easy3d.core.JellyFishRenderer;

class PreviewPauseRunnable implements Runnable{
	final JellyFishRenderer renderer;
	PreviewPauseRunnable(final LWPPreviewActivity activity){
		super();
		renderer=activity.renderer;
	}

	@Override
	public void run() {
		if(renderer != null){
			renderer.setParameter(JellyFishRenderer.PARAM_PAUSE, "", renderer.mNativeClassId);
		}
	}

}
