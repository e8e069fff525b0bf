package com.xw.adapter;

/**
 * Told when an ads item is tapped (the pager stops turning).
 */
public interface StopWhenOnClick {
	void onClick();
}
