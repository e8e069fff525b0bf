package com.xw.wallpaper.free;

import android.os.Handler;
import android.os.Message;

/**
 * Stops and starts the player again, then schedules the next run.
 */
class ServiceRestartHandler extends Handler {
	final ElephantService service;
	
	ServiceRestartHandler(ElephantService elephantservice) {
		super();
		service = elephantservice;
	}
	
	@Override
	public void handleMessage(Message message) {
		if (service.player != null) {
			service.player.stop();
			service.player.start();
		}
		// Reschedules itself on every run, so once started it repeats every restartDelay ms.
		service.restartHandler.sendEmptyMessageDelayed(0, service.restartDelay);
	}
}
