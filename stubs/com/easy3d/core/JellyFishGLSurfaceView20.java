// Stand-in for the Easy3D engine's GLES 2.0 view: a GLSurfaceView whose render thread runs queued events.
package com.easy3d.core;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class JellyFishGLSurfaceView20 extends GLSurfaceView {
    JellyFishRenderer mRenderer;

    public JellyFishGLSurfaceView20(Context context) {
        super(context);
    }

    public JellyFishGLSurfaceView20(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachRenderer(JellyFishRenderer renderer) {
        mRenderer = renderer;
        renderer.mWrapper.mGLSurfaceView = this;
        setEGLContextClientVersion(2);
        setRenderer(renderer);
    }
}
