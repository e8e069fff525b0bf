package com.xw.datadroid;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.f;
import com.nostra13.universalimageloader.core.j;
import com.umeng.message.n;

import java.io.File;

public class XWApplication extends Application {
	
	private static XWApplication instance = null;
	
	public static XWApplication getInstance() {
		return instance;
	}
	
	public static void initImageLoader(Context context) {	
		DisplayImageOptions options = new f().b(true)
				              .c(true)
				              .a(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			                  .a(Bitmap.Config.RGB_565)
			                  .d();	
	    File cacheDir = com.nostra13.universalimageloader.utils.d.a(context, "com.xiangwen/cache");
		ImageLoaderConfiguration config = new j(context)
		            .b(3)
		            .a()
					.a(QueueProcessingType.LIFO)
					.a(new com.nostra13.universalimageloader.cache.disc.naming.a())
					.e(20 * 5 * 1024 * 1024)			
					.f(300)	
					.a(new com.nostra13.universalimageloader.cache.memory.a.f(1048576))
					.c(1048576)
				    .a(new com.nostra13.universalimageloader.cache.disc.a.d(cacheDir))
				    .a(new BaseImageDownloader(context))
				    .a(new BaseImageDecoder(false))
				    .a(options)
					.c();        		
		
		    ImageLoader.getInstance().init(config);		
	}

	@Override
	public void onCreate() {
		super.onCreate();	
		
		instance = this;
		
		initImageLoader(getApplicationContext());
		
		//Umeng Push Service start
		pushAgent = n.a(this);
		pushAgent.a(true);
		PushMessageHandler pmh = new PushMessageHandler(this);
		pushAgent.a(pmh);
		PushNotifyHandler pnh = new PushNotifyHandler(this);
		pushAgent.b(pnh);
		
		//Umeng Push Service end
		
	}
	
	private n pushAgent;
}
