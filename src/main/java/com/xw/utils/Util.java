package com.xw.utils;

public class Util {
    public static final boolean DEBUG = DebugConfig.debug;
}
