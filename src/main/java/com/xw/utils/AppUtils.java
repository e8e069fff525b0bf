package com.xw.utils;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.WindowManager;

import com.xw.wallpaper.model.AppInfoItem;
import com.xw.wallpaper.model.DownloadCallback;

import java.io.File;
import java.util.Locale;

public class AppUtils {

    public static boolean isNotEmpty(String s) {
        return s != null && s.trim().length() > 0;
    }

    public static boolean isLink(String url) {
        return url != null && (url.startsWith("market:") || url.startsWith("http://") || url.startsWith("https://"));
    }

    // Links that leave the app (a market page) instead of being downloaded here
    public static boolean isExternalLink(String url) {
        return url != null && (url.startsWith("market:") || url.startsWith("http://play.google.com/")
                || url.startsWith("https://play.google.com/"));
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openBrowser(Context context, String url) {
        openUrl(context, url);
    }

    public static void openMarket(Context context, String url) {
        openUrl(context, url);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public static Intent getLaunchIntent(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return null;
        }
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    public static boolean launchApp(Context context, String packageName) {
        Intent intent = getLaunchIntent(context, packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static PackageInfo getArchiveInfo(Context context, String path) {
        return context.getPackageManager().getPackageArchiveInfo(path, 0);
    }

    public static PackageInfo getArchivePackageInfo(Context context, String path) {
        return getArchiveInfo(context, path);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            if (meta != null && meta.get(key) != null) {
                return String.valueOf(meta.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getMetaDataString(Context context, String key) {
        return getMetaData(context, key);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info != null ? info.versionName : "";
    }

    // 1: mainland China, 2: Taiwan/Hong Kong/Macau, 3: elsewhere
    public static short getRegionId() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        if ("CN".equals(country)) {
            return 1;
        }
        if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
            return 2;
        }
        return 3;
    }

    public static short getChannel() {
        return getRegionId();
    }

    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(size);
        return size;
    }

    public static int getWidthByRatio(Context context, double ratio) {
        return (int) (getScreenSize(context).x * ratio);
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static long startDownload(DownloadHelper helper, Context context, String path, String url,
            String title, Handler handler) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDestinationUri(Uri.fromFile(new File(path)));
        long id = helper.enqueue(request);
        helper.putTask(id, new DownloadCallback(1L, null, path, handler));
        PrefUtils.putLong(context, path, id);
        return id;
    }

    // target: a download url, or a package name for the store's download page
    public static void downloadApp(Context context, String target, AppInfoItem item, Handler handler,
            DownloadHelper helper) {
        String url = isLink(target) ? target : AppConstants.urlDownloadTemplate + target;
        String packageName = item != null && isNotEmpty(item.packageName) ? item.packageName
                : isLink(target) ? new File(Uri.parse(target).getPath()).getName().replaceFirst("\\.apk$", "") : target;
        File dir = new File(Environment.getExternalStorageDirectory(), AppPaths.APP_DIR_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String path = new File(dir, packageName + ".apk").getAbsolutePath();
        if (new File(path).exists() && getArchiveInfo(context, path) != null) {
            FileUtils.installApk(context, path);
        } else {
            startDownload(helper, context, path, url, packageName + ".apk", handler);
        }
    }
}
