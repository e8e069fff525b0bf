package com.xw.utils;

public class DebugConfig {
    public static final boolean debug = AppConstants.debugMode;
}
