// Stand-in for the Easy3D engine's wallpaper service: one E3dEngine per wallpaper, listed in engines.
package com.easy3d.wallpaper.free;

import android.os.Handler;

import com.easy3d.core.JellyFishNativeWrapper;
import com.easy3d.core.wallpaper.E3dLiveWallpaperService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class E3dWallpaperService extends E3dLiveWallpaperService {
    public static final List<WeakReference<E3dEngine>> engines = new ArrayList<WeakReference<E3dEngine>>();

    @Override
    public Engine onCreateEngine() {
        return new E3dEngine(this);
    }

    protected JellyFishNativeWrapper createWrapper(Handler handler) {
        return new JellyFishNativeWrapper(this, handler);
    }
}
