/*
 * Sends a pause or resume parameter to the renderer of every live engine held in
 * E3dWallpaperService.engines.
 */
package com.xw.utils;

import com.easy3d.core.JellyFishRenderer;
import com.easy3d.wallpaper.free.E3dEngine;
import com.easy3d.wallpaper.free.E3dWallpaperService;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public class WallpaperEngineUtils {
    public static void applyRenderParameter(boolean pause) {
        // Holds the lock on the engines collection while iterating, so other code that locks it
        // cannot change the list mid-walk.
        synchronized (E3dWallpaperService.engines) {
            Iterator i = E3dWallpaperService.engines.iterator();
            while (i.hasNext()) {
                WeakReference wr = (WeakReference) i.next();
                E3dEngine engine = (E3dEngine) wr.get();
                // Engines are held by WeakReference. Cleared references, and engines without a
                // view or renderer, are skipped.
                if (engine == null || engine.getView() == null) {
                    continue;
                }
                JellyFishRenderer jellyFishRenderer = engine.getRenderer();
                if (jellyFishRenderer == null) {
                    continue;
                }
                
                // pause selects parameter 500 and resume selects 450, both passed with an empty
                // value and the renderer's mNativeClassId.
                if (pause) {
                    jellyFishRenderer.setParameter(500, "", jellyFishRenderer.mNativeClassId);
                }
                else {
                    jellyFishRenderer.setParameter(450, "", jellyFishRenderer.mNativeClassId);
                }
            }
        }

    }
  
}
