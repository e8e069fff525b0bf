package com.xw.render;

import com.easy3d.core.JellyFishNativeWrapper;
import com.xw.utils.AppUtils;

import java.util.Locale;

/**
 * Applies the locale and channel to another wallpaper's wrapper, on its GL thread.
 */
class GlEventRunnable implements Runnable {
	final BaseWrapper source;
	final JellyFishNativeWrapper target;

	GlEventRunnable(BaseWrapper source, JellyFishNativeWrapper target) {
		this.source = source;
		this.target = target;
	}

	@Override
	public void run() {
		target.setLocale(Locale.getDefault());
		target.setChannel(AppUtils.getMetaData(source.mContext, "UMENG_CHANNEL"));
	}
}
