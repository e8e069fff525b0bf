package com.xw.utils;

public class AudioSettings {
    public static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
}
