/*
 * Runnable that tears down the preview's 3D renderer and then clears the activity's renderWaiting
 * flag.
 */
package com.xw.wallpaper.free;

import android.util.Log;

import com.easy3d.core.JellyFishRenderer;
import com.xw.utils.DebugConfig;

class LWPPreviewDestroyTask implements Runnable
{
	final LWPPreviewActivity activity;
	
	LWPPreviewDestroyTask(LWPPreviewActivity activity) {
		this.activity = activity;
		// The renderer is captured here, so run destroys this instance even if activity.renderer
		// is replaced before the task runs.
		renderer = activity.renderer;
	}

	JellyFishRenderer renderer;
	
	@Override
	public void run() {
		if (DebugConfig.debug) {
			Log.i("XWSDK-Preview", "LWPPreviewAcitity::onDestroy: mE3dWallpaper.queueEvent: ++++");
		}
		
		if(null != renderer) {
			renderer.onSurfaceDestroyed();
		}
		
		if (DebugConfig.debug) {
			Log.i("XWSDK-Preview", "LWPPreviewAcitity::onDestroy: mE3dWallpaper.queueEvent: ------");
		}
		
		// Cleared only after onSurfaceDestroyed has returned, or at once when no renderer was
		// captured.
		activity.renderWaiting = false;
	}
	
}
