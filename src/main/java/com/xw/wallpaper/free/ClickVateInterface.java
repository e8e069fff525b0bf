package com.xw.wallpaper.free;

public interface ClickVateInterface {

	void onClickSaveListener(String saveTime, int position);
}
