package com.xw.wallpaper.free;

import com.xw.utils.AppConstants;

public class E3dSplashActivity extends SplashActivity {

	@Override
	protected void configOptions() {
		setEnableShare(true);
		setEnableStats(true);
		setEnablePush(true);
		setEnableTips(true);
		setEnableCache(true);
		setShowRecommendPageWithTab(true, 1);
		setShowLatestPage(true);
		setDefaultTab(0);
		setPageStyle(1);
		setAnalyticsWithTimeout(true, 10000);
		setNotifyWithThreads(true, 2);
		saveOfficialWebsite(true, AppConstants.urlSite);
	}

	@Override
	public Class getMainActivity() {
		return E3dMainActivity.class;
	}

	@Override
	public Class getPreviewActivity() {
		return E3dMainPreviewActivity.class;
	}
}
