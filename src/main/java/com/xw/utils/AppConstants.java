/*
 * Holds constants shared across the app: string keys for stored settings and passed values, site
 * and contact links, storage paths, retry and timeout limits, feature switches, and a device
 * description string. Only the storage paths and deviceInfo are computed, once, when the class is
 * first loaded, and they then stay fixed for the life of the process.
 */
package com.xw.utils;

import android.os.Build;
import android.os.Environment;

import java.io.File;

public class AppConstants {
    
    //壁纸属性key值
    
    public static final String keyWallpaperPath = "wallpaperPath";
    public static final String keyWallpaperSceneFile = "wallpaperSceneFile";
    
    //商店壁纸相关配置key值
    public static final String keyDaogouTitle = "daogou_title";
    public static final String keyDaogouUrl = "daogou_url";
    public static final String keySplash = "splash";
    public static final String keyAppVersionName = "app_version_name";
    public static final String keySplashUrl = "splash_url";
    public static final String keyStartTime = "start_time";
    public static final String keyEndTime = "end_time";
    public static final String keySuccessful = "key_successful";
    /**
     * Host name only, without a scheme; the full site links further down carry the http prefix.
     */
    public static final String siteHost = "www.wallpaper-shop.example";
    /**默认端口号**/
    public static final int defaultPort = 7788;
    public static final String keyEditTimeType = "editTimeType";
    public static final String keyShouldEditSysTime = "key_shoud_edit_sys_time";
    
    /**
     * Resolved once during class initialisation from Environment.getExternalStorageDirectory(),
     * with a trailing separator so names can be appended directly. If the external storage path
     * changes later in the process, this value is not refreshed.
     */
    public static final String storageRootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    
    /**
     * Only a name: unlike appDirName, it is not combined into any path in this class.
     */
    public static final String storeDirName = "3Dstore";
    public static final String appDirName = "com.xiangwen";
    /**
     * No separator is added here because storageRootDir already ends in one. For a root of
     * /sdcard/ this gives /sdcard/com.xiangwen, and splashDir below becomes
     * /sdcard/com.xiangwen/splash.
     */
    public static final String appDataDir = storageRootDir + appDirName;
    public static final String splashDir = appDataDir + File.separator + keySplash;
    
    public static final int maxRetryCount = 5;
    /**
     * These are static final primitives, so Java inlines them into the classes that read them at
     * compile time. Changing a switch means recompiling every reader, not just this class; the
     * same holds for the String and int constants here.
     */
    public static final boolean debugMode = false;
    public static final boolean storeEntryEnabled = true;
    public static final boolean samsungGlPreview = false;
    public static final boolean shareEntryEnabled = true;
    public static final boolean downloadEntryEnabled = true;
    public static final boolean showPortraitAd = false;
    public static final boolean showAppWall = false;
    
    public static final String keyPreferencesUser = "preferences_user";
    public static final String keyUserName = "key_user_name";
    public static final String keyUserEmail = "key_user_email";
    public static final String keyUserToken = "key_user_token";
    public static final String keyAppDownUrl = "key_app_down_url";
    public static final String keyFullscreen = "key_fullscreen";
    
    public static final String urlWeibo = "http://weibo.com/u/1000000001";
    public static final String urlCompanySite = "http://www.studio-site.example";
    public static final String urlSite = "http://www.wallpaper-shop.example";
    public static final String emailContact = "contact@wallpaper-shop.example";
    
    public static final boolean powerSavingInPrefs = true;
    /**
     * This is a String, not a number, so it can only be matched against text values, for example
     * with equals.
     */
    public static final String defaultInvalidValue = "-1";
    public static final String keyPowerSaving = "key_power_saving";
    public static final String keyPowerSavingTime = "key_power_saving_time";
    //声音开关
    public static final String keyAudioEnable = "audio_enable";
    public static final String keyAudioCheck = "audio_check";
    public static final String keyFloatLogoEnable = "float_logo_enable";
    public static final String keyFloatLogoCheck = "float_logo_check";
    
    public static final String keyAudioChangeByLanguage = "audio_change_by_language";
    
    /**
     * Three numeric codes, 1, 2 and 3; what each one selects is decided by the code that reads it.
     */
    public static final int typeOne = 1;
    public static final int typeTwo = 2;
    public static final int typeThree = 3;
    
    /**
     * Upper end of a 0 to 100 percentage scale.
     */
    public static final int maxPercent = 100;
    
    public static final String keyPreferencesWallpaperConfig = "preferences_wallpaper_config";
    public static final String keyWpLastRunDate = "wp_last_run_date";
    public static final String keyRequestInfo = "requestinfo";
    //顶部广告轮播图网址key值
    public static final String keyTopAdImg = "topAdImg";
    //和上相对应
    public static final String keyTopAdUrl = "topAdUrl";
    //底部广告Key值
    public static final String keyBottomAdImg = "bottomAdImg";
    public static final String keyBottomAdUrl = "bottomAdUrl";
    //更多广告Key值
    public static final String keyMoreAdImg = "moreAdImg";
    public static final String keyMoreAdUrl = "moreAdUrl";
    //分享壁纸网址列表页Key值
    public static final String keyShareUrl = "shareUrl";
    //分享壁纸网址预览页Key值
    public static final String keyPreviewShareUrl = "previewshareUrl";
    //获取解析预览图地址key值
    public static final String keyPreviewZipUrl = "previewZipUrl";
    //获取官网壁纸地址key值
    public static final String keyStoreUrl = "storeUrl";
    //预览图地址
    public static final String keyPreviewUrl = "previewUrl";
    //分享时传包名
    public static final String keyPackageName = "packageName";
    //存放广告下载管理器的包名id
    public static final String keyPackageZipDlId = "packageZipDlId";
    /**
     * Zip and apk downloads each have their own id key and percent key, so progress for the two
     * kinds is kept apart.
     */
    public static final String keyPackageApkDlId = "packageApkDlId";
    public static final String keyPackageZipPercent = "packageZipPercent";
    public static final String keyPackageApkPercent = "packageApkPercent";
    //应用在第三方商店的信息
    public static final String keyAppStoreName = "appStoreName";
    public static final String keyAppStorePkgName = "appStorePkgName";
    public static final String keyAppStoreUrl = "appStoreUrl";
    public static final String keyAppStoreVCode = "appStoreVCode";
    public static final String keyIsPreview = "isPreview";
    public static final String keyIsHot = "isHot";

    public static final String keyWallpaperName = "wallpaperName";
    public static final String keyWallpaperType = "wallpaperType";
    
    public static final String keyIsFirstRunCurDay = "is_first_run_cur_day";
    //中性版配置信息相关key值
    public static final String keyWpConfigIsSet = "wp_config_is_set";
    public static final String keyWpShowDrawerPage = "wp_show_drawer_page";
    public static final String keyWpShowRecommendPage = "wp_show_recommend_page";
    public static final String keyWpShowLatestPage = "wp_show_latest_page";
    public static final String keyWpShowPreviewTip = "wp_show_preview_tip";
    public static final String keyRecommendPageTipCount = "recommend_page_tip_count";
    public static final String keyRecommendPageTip = "recommend_page_tip";
    public static final String keyWpOffiwebsiteForAboutus = "wp_offiwebsite_for_aboutus";
    public static final String keyWpOfficialWebsite = "wp_official_website";
    public static final String keyDrawerAppDigest = "drawer_app_digest";
    public static final String keyDrawerCtlbtnSpot = "drawer_ctlbtn_spot";
    public static final String keyDrwaerItemSpot = "drwaer_item_spot";
    public static final String keyPreferencesNotify = "preferences_notify";
    public static final String keyNotifyEnable = "notify_enable";
    
    public static final boolean showThirdPartyApps = true;
    
    /**
     * This is 1000 * 60 * 20 milliseconds, i.e. 1,200,000 ms or 20 minutes; the int product is
     * well within int range.
     */
    public static final int timeoutMillis = 1000 * 60 * 20;
   //点击安装应用之后的下载网址模板
    public static final String urlDownloadTemplate = "http://www.wallpaper-shop.example/myshare/download.jsp?cid=4&&pid=";
    public static final String keyPkgName = "pkgName";
    //appstore中设计师key值
    public static final String keyDesignerId = "designer_id";
    public static final String keyPagerNum = "pager_num";
    public static final String keyNum = "num";
    
    //定义DialogType
    public static final String keyDialogType = "dialog_type";
    
    /**
     * Built once at class load from android.os.Build fields, in the form
     * os_model:MODEL&id:ID&os_sdk:SDK_INT&os_ver:RELEASE. The values are inserted as they are,
     * without escaping.
     */
    public static final String deviceInfo = "os_model:" + Build.MODEL + "&id:" + Build.ID + "&os_sdk:" + Build.VERSION.SDK_INT + "&os_ver:" + Build.VERSION.RELEASE;
}
