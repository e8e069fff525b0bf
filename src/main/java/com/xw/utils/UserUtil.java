package com.xw.utils;

import android.content.Context;

public class UserUtil {
    private static final String keyUserPhoto = "key_user_photo";

    public static String getUserName(Context context) {
        return context.getSharedPreferences(AppConstants.keyPreferencesUser, Context.MODE_PRIVATE)
                .getString(AppConstants.keyUserName, null);
    }

    public static String getUserPhoto(Context context) {
        return context.getSharedPreferences(AppConstants.keyPreferencesUser, Context.MODE_PRIVATE)
                .getString(keyUserPhoto, null);
    }
}
