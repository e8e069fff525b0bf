package com.pelbelia.dynamic.sdk.utils;

/**
 * SDK配置：服务器地址（默认取系统属性xw.api.url）
 */
public class DynamicConfigration {
	private static final String DEFAULT_API_URL = "http://api.example/cgi-bin/cell";

	private static DynamicConfigration instance;

	private String apiUrl = System.getProperty("xw.api.url", DEFAULT_API_URL);

	private boolean testUrlEnable = false;

	public static synchronized DynamicConfigration getInstance() {
		if (instance == null) {
			instance = new DynamicConfigration();
		}
		return instance;
	}

	public boolean isTestUrlEnable() {
		return testUrlEnable;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}
}
