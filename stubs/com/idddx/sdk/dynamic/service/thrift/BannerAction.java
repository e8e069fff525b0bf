// Stand-in for the idddx dynamic-service thrift SDK (the maker's server SDK, not served): enum BannerAction
package com.idddx.sdk.dynamic.service.thrift;

public enum BannerAction {
	BROWSE(1),
	DOWNLOAD(2);

	private final int value;

	private BannerAction(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
