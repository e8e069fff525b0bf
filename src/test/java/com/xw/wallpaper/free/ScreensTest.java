package com.xw.wallpaper.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.pelbelia.dynamic.sdk.utils.DynamicConfigration;
import com.xw.utils.AppPaths;
import com.xw.utils.PrefUtils;
import com.xw.utils.ResourceHelper;
import com.xw.wallpaper.model.AppInfoItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import cellserver.CellServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private CellServer server;
	private Context app;
	private ResourceHelper res;

	@Before
	public void setUp() {
		server = CellServer.start();
		DynamicConfigration.getInstance().setApiUrl(server.url());
		app = RuntimeEnvironment.getApplication();
		res = ResourceHelper.getInstance(app);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void answer(String method, final String json) {
		server.register(method, new CellServer.Handler() {
			@Override
			public String answer(Map<String, String> params) {
				return json;
			}
		});
	}

	private static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private View view(Activity activity, String id) {
		return activity.findViewById(res.getViewId(id));
	}

	private void click(Activity activity, String id) {
		view(activity, id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private Intent started() {
		return shadowOf((android.app.Application) app).getNextStartedActivity();
	}

	private static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	private AdapterView<?> grid(Activity activity) {
		return (AdapterView<?>) view(activity, "gridview");
	}

	private E3dMainActivity mainWithRecommended(String appDetail) throws Exception {
		answer("509", "{\"ErrCode\":0,\"appDetail\":" + appDetail + "}");
		final E3dMainActivity activity = Robolectric.setupActivity(E3dMainActivity.class);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.dialog != null;
			}
		});
		assertTrue(activity.dialog.isShowing());
		return activity;
	}

	// Job 3: the recommended app's dialog on the main screen
	@Test
	public void mainDialogOpensMarketOrDownloadsAndInstalls() throws Exception {
		E3dMainActivity activity = mainWithRecommended("{\"name\":\"Clock\",\"siteUrl\":\"http://clock.example/\"}");
		assertEquals("1", server.received("509").get(0).get("dialog_type"));
		activity.dialog.findViewById(res.getViewId("dialog_btn_ok")).performClick();
		assertFalse(activity.dialog.isShowing());
		assertEquals("http://clock.example/", started().getDataString());

		activity = mainWithRecommended("{\"name\":\"Clock\",\"packageName\":\"com.example.clock\"}");
		activity.dialog.findViewById(res.getViewId("dialog_btn_ok")).performClick();
		assertFalse(activity.dialog.isShowing());
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager shadowDm = shadowOf(dm);
		assertEquals(1, shadowDm.getRequestCount());
		String path = new File(new File(Environment.getExternalStorageDirectory(), AppPaths.APP_DIR_NAME),
				"com.example.clock.apk").getAbsolutePath();
		long id = PrefUtils.getLong(app, path, -1);
		DownloadManager.Request request = shadowDm.getRequest(id);
		assertEquals(path, shadowOf(request).getDestination().getPath());
		assertEquals(app.getPackageName(), PrefUtils.getValue(app, "appStorePkgName"));

		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		E3dMainActivity.callback.queryStatus(app, id);
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = started();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(path, install.getData().getPath());
		assertEquals(-1L, PrefUtils.getLong(app, path, 0));

		activity = mainWithRecommended("{\"name\":\"Clock\"}");
		activity.dialog.findViewById(res.getViewId("dialog_close")).performClick();
		assertFalse(activity.dialog.isShowing());
		assertNull(started());
	}

	// Without an answer from the server the main screen shows no dialog
	@Test
	public void mainShowsNoDialogWhenTheServerFails() throws Exception {
		final E3dMainActivity activity = Robolectric.setupActivity(E3dMainActivity.class);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return server.received("509").size() == 1;
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(activity.dialog);
	}

}
