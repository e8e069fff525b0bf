package com.xw.wallpaper.free;

public interface SaveTimeListener {

	void onClickSaveListener(String saveTime, int position);
}
