// Stand-in for the idddx dynamic-service thrift SDK (the maker's server SDK, not served): enum PushMethod
package com.idddx.sdk.dynamic.service.thrift;

public enum PushMethod {
	PM_MYSHARE(1);

	private final int value;

	private PushMethod(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
