package com.xw.wallpaper.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.pelbelia.dynamic.sdk.utils.DynamicConfigration;
import com.xw.utils.DownloadHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;

import cellserver.CellServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { LegacyDownloads.Manager.class, LegacyDownloads.Request.class })
public class ServicesTest {
	private Application context;
	private CellServer server;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		server = CellServer.start();
		DynamicConfigration.getInstance().setApiUrl(server.url());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void touch(ElephantService service, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		service.floatView.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void floatingLogoDragsTapsAndReplays() throws Exception {
		ServiceController<ElephantService> controller = Robolectric.buildService(ElephantService.class).create();
		ElephantService service = controller.get();
		int top = service.visibleFrame.top;

		touch(service, MotionEvent.ACTION_DOWN, 10, 20);
		touch(service, MotionEvent.ACTION_MOVE, 110, 220);
		assertEquals(100, service.params.x);
		assertEquals(200 - top, service.params.y);
		touch(service, MotionEvent.ACTION_UP, 110, 220);
		assertEquals(0, service.params.x);
		assertEquals(0, server.received("510").size());

		touch(service, MotionEvent.ACTION_DOWN, 10, 20);
		touch(service, MotionEvent.ACTION_UP, 11, 21);
		Intent open = shadowOf(context).getNextStartedActivity();
		assertEquals(E3dSplashActivity.class.getName(), open.getComponent().getClassName());
		for (int i = 0; i < 250 && server.received("510").isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertEquals(1, server.received("510").size());

		service.player.stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(service.restartDelay));
		assertTrue(service.player.isRunning());
		assertTrue(service.restartHandler.hasMessages(0));
		controller.destroy();
	}

	// a system download the service watches, ended with status as the helper's completion receiver sees it
	private void finish(ServiceController<DownLoadFinishService> controller, File file, int status) throws Exception {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		assertTrue(file.createNewFile());
		long id = dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/" + file.getName())).setTitle(file.getName()));
		controller.withIntent(new Intent().putExtra("downloadId", id).putExtra("path", file.getAbsolutePath())).startCommand(0, 1);
		shadowOf(shadowOf(dm).getRequest(id)).setStatus(status);
		DownloadHelper.getInstance(context).queryStatus(context, id);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void finishServiceInstallsFinishedAndDeletesFailedDownloads() throws Exception {
		ServiceController<DownLoadFinishService> controller = Robolectric.buildService(DownLoadFinishService.class).create();
		File done = new File(context.getFilesDir(), "done.apk");
		File failed = new File(context.getFilesDir(), "failed.apk");
		finish(controller, done, DownloadManager.STATUS_SUCCESSFUL);
		finish(controller, failed, DownloadManager.STATUS_FAILED);
		assertEquals(done.getAbsolutePath(), shadowOf(context).getNextStartedActivity().getData().getPath());
		assertTrue(done.exists());
		assertFalse(failed.exists());
		controller.destroy();
	}
}
