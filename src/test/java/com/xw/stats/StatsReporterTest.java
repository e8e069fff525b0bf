package com.xw.stats;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.idddx.sdk.dynamic.service.thrift.StatAction;
import com.idddx.sdk.dynamic.service.thrift.StatPage;
import com.pelbelia.dynamic.sdk.utils.DynamicConfigration;
import com.xw.wallpaper.setting.WallpaperConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import cellserver.CellServer;

@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {
    private final CellServer server = CellServer.start();
    private final String apiUrl = DynamicConfigration.getInstance().getApiUrl();

    @After
    public void tearDown() {
        WallpaperConfig.enableStats = true;
        DynamicConfigration.getInstance().setApiUrl(apiUrl);
        server.stop();
    }

    private List<Map<String, String>> awaitStats(int count) throws InterruptedException {
        for (int i = 0; i < 100 && server.received("stat").size() < count; i++) {
            Thread.sleep(50);
        }
        return server.received("stat");
    }

    @Test
    public void reportReachesServerOnlyWhenStatsAreOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DynamicConfigration.getInstance().setApiUrl(server.url());
        StatsReporter reporter = StatsReporter.getInstance(app);

        WallpaperConfig.enableStats = false;
        reporter.onClickForApp(7L, 1, 1, StatPage.DESIGNER_PAGE.getValue(), 0, 1, 2, StatAction.CLICK.getValue());
        WallpaperConfig.enableStats = true;
        // as AppItemClickListener reports a tap on the 3rd row
        reporter.report(42L, 2, 3, StatPage.HQ_APP_PAGE.getValue(), 0, 3, 1, StatAction.CLICK.getValue());

        List<Map<String, String>> stats = awaitStats(1);
        Thread.sleep(200);
        assertEquals(1, stats.size());
        Map<String, String> p = stats.get(0);
        assertEquals("42", p.get("id"));
        assertEquals("2", p.get("st"));
        assertEquals("3", p.get("tg"));
        assertEquals(String.valueOf(StatPage.HQ_APP_PAGE.getValue()), p.get("pg"));
        assertEquals("3", p.get("row"));
        assertEquals("1", p.get("col"));
        assertEquals(String.valueOf(StatAction.CLICK.getValue()), p.get("act"));
        assertEquals(app.getPackageName(), p.get("apk"));
        assertEquals(6, p.get("sk").length());
    }
}
