// Stand-in for the Easy3D engine's native wrapper (native code, not rebuilt): keeps the scene state in Java.
package com.easy3d.core;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class JellyFishNativeWrapper {
    public static class SettingItem {
        public String path;
    }

    public Context mContext;
    public Handler mHandler;
    public SettingItem mSettingItem;
    public int mNativeClassId;
    JellyFishGLSurfaceView20 mGLSurfaceView;
    boolean mPreview = true;
    boolean mResumed;
    boolean mAudiosEnabled = true;
    double mFrameInterval;
    Locale mLocale = Locale.getDefault();
    String mChannel = "";
    private int mNextAssetId = 1;
    private final Set<Integer> mAssets = new HashSet<Integer>();

    public JellyFishNativeWrapper(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        mNativeClassId = getClass().getName().hashCode();
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mSettingItem = new SettingItem();
        mSettingItem.path = new File(mContext.getFilesDir(), "scene").getAbsolutePath();
        loadExtraScene();
    }

    public void onSurfaceChanged() {
    }

    public void onSurfaceDestroyed() {
        unloadAllAssets();
        mSettingItem = null;
    }

    public void onPause() {
        mResumed = false;
    }

    public void onResume() {
        mResumed = true;
    }

    public void loadExtraScene() {
    }

    public String onCommand(int command, String params) {
        return null;
    }

    protected String getPacknameByPath(String path) {
        return new File(path).getName();
    }

    public void setFrameInterval(double interval) {
        mFrameInterval = interval;
    }

    public JellyFishGLSurfaceView20 getGLSurfaceView() {
        return mGLSurfaceView;
    }

    public synchronized int loadAsset(String path) {
        int id = mNextAssetId++;
        mAssets.add(id);
        return id;
    }

    public synchronized void unloadAsset(int id) {
        mAssets.remove(id);
    }

    public synchronized void unloadAllAssets() {
        mAssets.clear();
    }

    public boolean isPreview() {
        return mPreview;
    }

    public void setPreview(boolean preview) {
        mPreview = preview;
    }

    public void enableAudios(boolean enable) {
        mAudiosEnabled = enable;
    }

    public void setLocale(Locale locale) {
        mLocale = locale;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }
}
