// Stand-in for the idddx dynamic-service thrift SDK (the maker's server SDK, not served): enum StatAction
package com.idddx.sdk.dynamic.service.thrift;

public enum StatAction {
	CLICK(1),
	DOWNLOAD(2),
	DOWNLOAD_OK(3),
	INSTALL(4),
	START_APP(5),
	OPEN_DYNAMIC_PREVIEW(6),
	SHARE_IN_PREVIEW_PAGE(7);

	private final int value;

	private StatAction(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
