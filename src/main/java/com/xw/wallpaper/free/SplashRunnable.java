/*
 * Copies the file at the source path to the target path, both fixed at construction, using
 * FileCopyUtils on whatever thread runs it.
 */
package com.xw.wallpaper.free;

import com.xw.utils.FileCopyUtils;

class SplashRunnable implements Runnable{

	final SplashActivity activity;
	String sourcePath;
	String targetPath;

	SplashRunnable(final SplashActivity aActivity,String source,String target){
		super();
		activity=aActivity;
		sourcePath=source;
		targetPath=target;
		
	}
	
	@Override
	public void run() {
		FileCopyUtils.copy(sourcePath, targetPath);
	}

}
