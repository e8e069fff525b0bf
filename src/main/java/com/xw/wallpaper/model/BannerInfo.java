package com.xw.wallpaper.model;

public class BannerInfo {
	public long id;
	public int action;
	public String title;
	public String url;
	public String imageUrl;
	public String packageName = "";
	public long fileSize;
}
