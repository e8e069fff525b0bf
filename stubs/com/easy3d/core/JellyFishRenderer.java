// Stand-in for the Easy3D engine's renderer (native code, not rebuilt): hands the GL callbacks to its wrapper.
package com.easy3d.core;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class JellyFishRenderer implements GLSurfaceView.Renderer {
    public static final int PARAM_PAUSE = 500;
    public static final int PARAM_RESUME = 450;

    final JellyFishNativeWrapper mWrapper;
    public int mNativeClassId;

    public JellyFishRenderer(JellyFishNativeWrapper wrapper) {
        mWrapper = wrapper;
        mNativeClassId = wrapper.mNativeClassId;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mWrapper.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mWrapper.onSurfaceChanged();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }

    public void onSurfaceDestroyed() {
        mWrapper.onSurfaceDestroyed();
    }

    public void setParameter(int key, String value, int nativeClassId) {
        if (nativeClassId != mNativeClassId) {
            return;
        }
        if (key == PARAM_PAUSE) {
            mWrapper.onPause();
        } else if (key == PARAM_RESUME) {
            mWrapper.onResume();
        }
    }
}
