package com.pelbelia.lock.lockscreen;

public class LockActions {
	/** 加在包名后的悬浮窗广播 */
	public static final String FLOAT_WINDOW_ACTION = ".action.FLOAT_WINDOW";
}
