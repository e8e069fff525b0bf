package com.xw.utils;

import java.io.File;

public class AppPaths {
    public static final String APP_DIR_NAME = AppConstants.appDirName;
    public static final String LOG_DIR = AppConstants.appDataDir + File.separator + "log";
}
