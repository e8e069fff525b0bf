package com.pelbelia.lock.lockscreen;

public class LockConfig {
	public static boolean floatWindowEnabled = true;
}
