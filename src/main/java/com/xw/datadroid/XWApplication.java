/*
 * Application subclass that, at process start, stores itself as a static singleton, configures the
 * shared ImageLoader that the adapters use, and starts the push agent with its two push handlers.
 */
package com.xw.datadroid;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;

public class XWApplication extends Application {
	
	private static XWApplication instance = null;
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static XWApplication getInstance() {
		return instance;
	}
	
	public static void initImageLoader(Context context) {	
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				              .cacheOnDisk(true)
				              .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			                  .bitmapConfig(Bitmap.Config.RGB_565)
			                  .build();	
	    File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context, "com.xiangwen/cache");
	    DiskCache diskCache = null;
	    try {
	    	// 20 * 5 * 1024 * 1024 is 104,857,600 bytes, or 100 MB, with at most 300 files; if
	    	// creation throws IOException, the trace is printed and diskCache stays null when it
	    	// is passed to the builder.
	    	diskCache = new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 20 * 5 * 1024 * 1024, 300);
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
		// The memory cache is 1048576 bytes, or 1 MB; LIFO starts the most recently queued image
		// first, with up to 3 loading threads.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		            .threadPoolSize(3)
		            .denyCacheImageMultipleSizesInMemory()
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
					.diskCacheSize(20 * 5 * 1024 * 1024)			
					.diskCacheFileCount(300)	
					.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(1048576))
					.memoryCacheSize(1048576)
				    .diskCache(diskCache)
				    .imageDownloader(new BaseImageDownloader(context))
				    .imageDecoder(new BaseImageDecoder(false))
				    .defaultDisplayImageOptions(options)
					.build();        		
		
		    ImageLoader.getInstance().init(config);		
	}

	@Override
	public void onCreate() {
		super.onCreate();	
		
		instance = this;
		
		// Runs before any activity is created, so ImageLoader is initialised before an adapter
		// calls displayImage on the singleton.
		initImageLoader(getApplicationContext());
		
		//Umeng Push Service start
		pushAgent = PushAgent.getInstance(this);
		// The handlers are registered after enable: custom messages go to PushMessageHandler and
		// notification clicks go to PushNotifyHandler.
		pushAgent.enable();
		pushAgent.setMessageHandler(new PushMessageHandler(this));
		pushAgent.setNotificationClickHandler(new PushNotifyHandler(this));
		
		//Umeng Push Service end
		
	}
	
	private PushAgent pushAgent;
}
