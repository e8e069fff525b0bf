// Stand-in for the idddx dynamic-service thrift SDK (the maker's server SDK, not served): enum ErrCode
package com.idddx.sdk.dynamic.service.thrift;

public enum ErrCode {
	OK(0);

	private final int value;

	private ErrCode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
