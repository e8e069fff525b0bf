package com.xw.adapter;

/**
 * Download state of an ads list item.
 */
public class DownloadState {

	final AdsAppListAdapter adapter;

	public int state = 0;
	public int progress = 0;

	public DownloadState(AdsAppListAdapter adapter, int initialState) {
		this.adapter = adapter;
		state = initialState;
	}
}
