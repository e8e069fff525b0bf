/*
 * Holds one list row's download state, one of the AppListAdapter STATE_ constants, and its last
 * reported progress percentage.
 */
package com.xw.adapter;

/**
 * Download state of an app list item.
 */
public class AppItemState {

	final AppListAdapter adapter;

	public int state = 0;
	public int progress = 0;

	public AppItemState(AppListAdapter adapter,int initialState) {
		this.adapter = adapter;
		state = 0;
		progress = 0;
		state = initialState;
	}

	public int getState() {
		return state;
	}

	public void setState(int val) {
		state = val;
	}
}
