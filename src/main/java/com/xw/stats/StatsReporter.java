package com.xw.stats;

import android.content.Context;

import com.pelbelia.dynamic.sdk.XWRequest;
import com.pelbelia.dynamic.sdk.utils.URLUtils;
import com.xw.wallpaper.setting.WallpaperConfig;

import java.util.Map;

public class StatsReporter {
    private static StatsReporter instance = null;
    private Context context;

    private StatsReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StatsReporter getInstance(Context context) {
        if (instance == null) instance = new StatsReporter(context);
        return instance;
    }

    public void report(long id, int shareType, int shareTarget, int page, int subPage, int row, int col, int action) {
        if (!WallpaperConfig.enableStats) {
            return;
        }
        Map<String, String> maps = URLUtils.getBasicInformation(context, "stat");
        maps.put("id", String.valueOf(id));
        maps.put("st", String.valueOf(shareType));
        maps.put("tg", String.valueOf(shareTarget));
        maps.put("pg", String.valueOf(page));
        maps.put("spg", String.valueOf(subPage));
        maps.put("row", String.valueOf(row));
        maps.put("col", String.valueOf(col));
        maps.put("act", String.valueOf(action));
        maps.put("sk", URLUtils.getSk(maps));
        new XWRequest(URLUtils.getFullURLAfterEncode(maps), null).executeGet();
    }

    public void onClickForApp(long id, int shareType, int shareTarget, int page, int subPage, int row, int col, int action) {
        report(id, shareType, shareTarget, page, subPage, row, col, action);
    }

    public void reportEvent(long id, int shareType, int shareTarget, int page, int subPage, int row, int col, int action) {
        report(id, shareType, shareTarget, page, subPage, row, col, action);
    }
}
