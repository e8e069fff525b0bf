package com.xw.wallpaper.setting;

public class UISettings {
	public boolean showDrawerPage;
	public boolean showRecommendPage;
	public boolean showLatestPage;
}
