// Stand-in for the idddx dynamic-service thrift SDK (the maker's server SDK, not served): enum StatPage
package com.idddx.sdk.dynamic.service.thrift;

public enum StatPage {
	HQ_APP_PAGE(1),
	PREVIEW_PAGE(2),
	DESIGNER_PAGE(3);

	private final int value;

	private StatPage(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
