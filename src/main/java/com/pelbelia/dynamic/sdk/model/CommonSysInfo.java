package com.pelbelia.dynamic.sdk.model;

/**
 * 当天安装提示的显示记录
 */
public class CommonSysInfo {
	/** yyyyMMdd */
	public String latestTime;
	public int count;

	@Override
	public String toString() {
		return latestTime + ":" + count;
	}
}
