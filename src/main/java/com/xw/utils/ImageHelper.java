package com.xw.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageHelper {
    private static ImageHelper instance = null;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private ImageHelper(Context context) {
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static synchronized ImageHelper getInstance(Context context) {
        if (instance == null) instance = new ImageHelper(context);
        return instance;
    }

    public void loadImage(String url, ImageView imageView) {
        imageLoader.displayImage(url, imageView, options);
    }
}
