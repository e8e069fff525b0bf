package com.xw.wallpaper.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperConfigTest {

    @After
    public void tearDown() {
        WallpaperConfig.showRecommendPage = true;
        WallpaperConfig.showLatestPage = true;
    }

    @Test
    public void loadSettingsReadsWhatSaveSettingsStored() {
        Application app = RuntimeEnvironment.getApplication();
        WallpaperConfig.showRecommendPage = true;
        WallpaperConfig.showLatestPage = true;
        // nothing saved yet: the defaults stay
        WallpaperConfig.loadSettings(app);
        assertTrue(WallpaperConfig.showRecommendPage);
        assertTrue(WallpaperConfig.showLatestPage);

        UISettings settings = new UISettings();
        settings.showDrawerPage = true;
        settings.showRecommendPage = false;
        settings.showLatestPage = true;
        WallpaperConfig.saveSettings(app, settings);
        WallpaperConfig.showLatestPage = false;
        WallpaperConfig.loadSettings(app);
        assertFalse(WallpaperConfig.showRecommendPage);
        assertTrue(WallpaperConfig.showLatestPage);
    }
}
