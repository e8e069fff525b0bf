/*
 * Tears down the preview's 3D renderer and marks the surface as not ready, logging entry and exit
 * when debugging is on.
 */
package com.xw.wallpaper.free;

import android.util.Log;

import com.easy3d.core.JellyFishRenderer;
import com.xw.utils.DebugConfig;

class PreviewDestroyRunnable implements Runnable{
	final E3dPreviewActivity activity;
	JellyFishRenderer renderer;
	PreviewDestroyRunnable(final E3dPreviewActivity aActivity){
		super();
		activity=aActivity;
		// The renderer is captured here, so run acts on this instance even if the activity's field
		// changes later; a null renderer is skipped, but surfaceReady is still cleared.
		renderer=activity.renderer;
	}

	@Override
	public void run() {
		if (DebugConfig.debug) {
			Log.i("PreViewFragment", "PreViewFragment::onDestroy: mE3dWallpaper.queueEvent: ++++");
		}
		if(renderer != null){
			renderer.onSurfaceDestroyed();
		}
		if (DebugConfig.debug) {
			Log.i("PreViewFragment", "PreViewFragment::onDestroy: mE3dWallpaper.queueEvent: -----");
		}
		activity.surfaceReady = false;
	}

}
