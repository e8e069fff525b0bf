// Stand-in for the Easy3D engine's wallpaper engine: a GL view and renderer around the service's wrapper.
package com.easy3d.wallpaper.free;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.easy3d.core.JellyFishGLSurfaceView20;
import com.easy3d.core.JellyFishNativeWrapper;
import com.easy3d.core.JellyFishRenderer;
import com.easy3d.core.wallpaper.E3dLiveWallpaperService;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public class E3dEngine extends WallpaperService.Engine implements E3dLiveWallpaperService.WallpaperHolder {
    private final E3dWallpaperService service;
    private JellyFishGLSurfaceView20 view;
    private JellyFishNativeWrapper wrapper;
    private JellyFishRenderer renderer;

    public E3dEngine(E3dWallpaperService service) {
        service.super();
        this.service = service;
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        wrapper = service.createWrapper(new Handler());
        wrapper.setPreview(isPreview());
        view = new JellyFishGLSurfaceView20(service);
        renderer = new JellyFishRenderer(wrapper);
        view.attachRenderer(renderer);
        synchronized (E3dLiveWallpaperService.holders) {
            E3dLiveWallpaperService.holders.add(new WeakReference<E3dLiveWallpaperService.WallpaperHolder>(this));
        }
        synchronized (E3dWallpaperService.engines) {
            E3dWallpaperService.engines.add(new WeakReference<E3dEngine>(this));
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            view.onResume();
            renderer.setParameter(JellyFishRenderer.PARAM_RESUME, "", renderer.mNativeClassId);
        } else {
            renderer.setParameter(JellyFishRenderer.PARAM_PAUSE, "", renderer.mNativeClassId);
            view.onPause();
        }
    }

    @Override
    public void onDestroy() {
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.onSurfaceDestroyed();
            }
        });
        synchronized (E3dLiveWallpaperService.holders) {
            for (Iterator<WeakReference<E3dLiveWallpaperService.WallpaperHolder>> i = E3dLiveWallpaperService.holders.iterator(); i.hasNext();) {
                if (i.next().get() == this) {
                    i.remove();
                }
            }
        }
        synchronized (E3dWallpaperService.engines) {
            for (Iterator<WeakReference<E3dEngine>> i = E3dWallpaperService.engines.iterator(); i.hasNext();) {
                if (i.next().get() == this) {
                    i.remove();
                }
            }
        }
        super.onDestroy();
    }

    public GLSurfaceView getView() {
        return view;
    }

    public JellyFishRenderer getRenderer() {
        return renderer;
    }

    @Override
    public GLSurfaceView getSurfaceView() {
        return view;
    }

    @Override
    public JellyFishNativeWrapper getWrapper() {
        return wrapper;
    }
}
