// Stand-in for the idddx dynamic-service thrift SDK (the maker's server SDK, not served): enum ShareType
package com.idddx.sdk.dynamic.service.thrift;

public enum ShareType {
	MYSHARE(1);

	private final int value;

	private ShareType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
