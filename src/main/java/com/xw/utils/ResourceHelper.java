package com.xw.utils;

import android.content.Context;

public class ResourceHelper {
    private static ResourceHelper instance = null;
    private Context context;
    private String packageName;

    private ResourceHelper(Context context) {
        this.context = context.getApplicationContext();
        this.packageName = context.getPackageName();
    }

    public static synchronized ResourceHelper getInstance(Context context) {
        if (instance == null) instance = new ResourceHelper(context);
        return instance;
    }

    private int lookup(String name, String type) {
        return context.getResources().getIdentifier(name, type, packageName);
    }

    public int getViewId(String name) {
        return lookup(name, "id");
    }

    public int getId(String name) {
        return getViewId(name);
    }

    public int getLayoutId(String name) {
        return lookup(name, "layout");
    }

    public int getLayout(String name) {
        return getLayoutId(name);
    }

    public int getStringId(String name) {
        return lookup(name, "string");
    }

    public int getString(String name) {
        return getStringId(name);
    }

    public int getDrawableId(String name) {
        return lookup(name, "drawable");
    }

    public int getDrawable(String name) {
        return getDrawableId(name);
    }

    public int getAnimId(String name) {
        return lookup(name, "anim");
    }

    public int getArrayId(String name) {
        return lookup(name, "array");
    }

    public int getDimenId(String name) {
        return lookup(name, "dimen");
    }

    public float getDimension(String name) {
        return context.getResources().getDimension(getDimenId(name));
    }

    public int getColorId(String name) {
        return lookup(name, "color");
    }
}
