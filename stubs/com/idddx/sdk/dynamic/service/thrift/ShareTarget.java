// Stand-in for the idddx dynamic-service thrift SDK (the maker's server SDK, not served): enum ShareTarget
package com.idddx.sdk.dynamic.service.thrift;

public enum ShareTarget {
	PRODUCT(1);

	private final int value;

	private ShareTarget(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
