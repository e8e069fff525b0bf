// Stand-in for the Easy3D engine's live-wallpaper service base: the registry of running wallpaper surfaces.
package com.easy3d.core.wallpaper;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;

import com.easy3d.core.JellyFishNativeWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class E3dLiveWallpaperService extends WallpaperService {
    public static final List<WeakReference<WallpaperHolder>> holders = new ArrayList<WeakReference<WallpaperHolder>>();

    public interface WallpaperHolder {
        GLSurfaceView getSurfaceView();

        JellyFishNativeWrapper getWrapper();
    }
}
