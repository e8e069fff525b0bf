package com.xw.wallpaper.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.idddx.sdk.dynamic.service.thrift.BannerAction;
import com.pelbelia.dynamic.sdk.utils.DynamicConfigration;
import com.xw.utils.AppPaths;
import com.xw.utils.PrefUtils;
import com.xw.utils.ResourceHelper;
import com.xw.wallpaper.model.AppInfoItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import cellserver.AppRequests;
import cellserver.CellServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { LegacyDownloads.Manager.class, LegacyDownloads.Request.class })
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

	// The server's wallpaper with this package name (its data: AppRequests)
	private JSONObject serverApp(String packageName) {
		for (JSONObject app : AppRequests.of(server).apps) {
			if (app.optString("packageName").equals(packageName)) {
				return app;
			}
		}
		return null;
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

	private AdapterView<?> grid(Activity activity) {
		return (AdapterView<?>) view(activity, "gridview");
	}

	// The host draws no frames: DrawerLayout slides only as computeScroll is called
	private void slide(DrawerLayout drawer) {
		for (int i = 0; i < 120; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawer.computeScroll();
		}
	}

	// Job 1: the person center in the main preview's drawer
	@Test
	public void personCenterInMainPreview() {
		E3dMainPreviewActivity visitor = Robolectric.setupActivity(E3dMainPreviewActivity.class);
		assertEquals(app.getString(res.getStringId("visitor")), ((TextView) view(visitor, "textView1")).getText().toString());

		app.getSharedPreferences("preferences_user", 0).edit().putString("key_user_token", "t0k3n")
				.putString("key_user_name", "Ann").commit();
		E3dMainPreviewActivity activity = Robolectric.setupActivity(E3dMainPreviewActivity.class);
		assertEquals("Ann", ((TextView) view(activity, "textView1")).getText().toString());

		activity.drawerLayout.openDrawer(Gravity.LEFT);
		slide(activity.drawerLayout);
		assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
		click(activity, "tv_my_wallpaper");
		Intent intent = started();
		assertEquals(E3dWallpaperBaseActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("myWallpaper", false));
		slide(activity.drawerLayout);
		assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
		Map<String, String> hit = EasyTracker.getInstance(app).sent.get(EasyTracker.getInstance(app).sent.size() - 1);
		assertEquals("MyWallpaper", hit.get("&el"));

		activity.drawerLayout.openDrawer(Gravity.LEFT);
		slide(activity.drawerLayout);
		assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
		click(activity, "tv_more_wallpapers");
		intent = started();
		assertEquals(E3dWallpaperBaseActivity.class.getName(), intent.getComponent().getClassName());
		assertFalse(intent.hasExtra("myWallpaper"));
		slide(activity.drawerLayout);
		assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));

		click(activity, "settings");
		assertEquals(E3dSettingActivity.class.getName(), started().getComponent().getClassName());
		click(activity, "vip");
		intent = started();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("https://wallpaper.example/user/client/infoManage.html", intent.getStringExtra("url"));
		click(activity, "exit");
		assertEquals(app.getString(res.getStringId("visitor")), ((TextView) view(activity, "textView1")).getText().toString());
		assertNull(app.getSharedPreferences("preferences_user", 0).getString("key_user_name", null));
	}

	// Job 2: the drawer inside E3dWallpaperBaseActivity switches its grid between mine and the server's
	@Test
	public void wallpaperGridSwitchesBetweenMineAndMore() throws Exception {
		ResolveInfo wallpaper = new ResolveInfo();
		wallpaper.serviceInfo = new ServiceInfo();
		wallpaper.serviceInfo.packageName = "com.example.ocean";
		wallpaper.serviceInfo.name = "com.example.ocean.OceanService";
		wallpaper.nonLocalizedLabel = "Ocean";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(WallpaperService.SERVICE_INTERFACE), wallpaper);

		Intent intent = new Intent(app, E3dWallpaperBaseActivity.class).putExtra("myWallpaper", true);
		final E3dWallpaperBaseActivity activity = Robolectric.buildActivity(E3dWallpaperBaseActivity.class, intent).setup().get();
		assertEquals(1, grid(activity).getAdapter().getCount());
		assertEquals("Ocean", ((AppInfoItem) grid(activity).getAdapter().getItem(0)).name);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return server.received("15").size() == 1;
			}
		});

		activity.drawerLayout.openDrawer(Gravity.LEFT);
		slide(activity.drawerLayout);
		assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
		click(activity, "tv_more_wallpapers");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return grid(activity).getAdapter().getCount() == 3;
			}
		});
		assertEquals("com.xw.wallpaper.jellyfish", ((AppInfoItem) grid(activity).getAdapter().getItem(0)).packageName);
		slide(activity.drawerLayout);
		assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
		assertNull(started());

		activity.drawerLayout.openDrawer(Gravity.LEFT);
		slide(activity.drawerLayout);
		assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
		click(activity, "tv_my_wallpaper");
		assertEquals(1, grid(activity).getAdapter().getCount());
		slide(activity.drawerLayout);
		assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
	}

	private E3dMainActivity mainWithRecommendedDialog() throws Exception {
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
		E3dMainActivity activity = mainWithRecommendedDialog();
		assertEquals("1", server.received("509").get(0).get("dialog_type"));
		activity.dialog.findViewById(res.getViewId("dialog_btn_ok")).performClick();
		assertFalse(activity.dialog.isShowing());
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager shadowDm = shadowOf(dm);
		assertEquals(1, shadowDm.getRequestCount());
		String path = new File(new File(Environment.getExternalStorageDirectory(), AppPaths.APP_DIR_NAME),
				"com.xw.wallpaper.coral.apk").getAbsolutePath();
		long id = PrefUtils.getLong(app, path, -1);
		DownloadManager.Request request = shadowDm.getRequest(id);
		assertEquals(path, shadowOf(request).getDestination().getPath());
		assertEquals(app.getPackageName(), PrefUtils.getValue(app, "appStorePkgName"));

		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		E3dMainActivity.downloadHelper.queryStatus(app, id);
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = started();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(path, install.getData().getPath());
		assertEquals(-1L, PrefUtils.getLong(app, path, 0));

		serverApp("com.xw.wallpaper.coral").put("siteUrl", "http://coral.example/");
		activity = mainWithRecommendedDialog();
		activity.dialog.findViewById(res.getViewId("dialog_btn_ok")).performClick();
		assertFalse(activity.dialog.isShowing());
		assertEquals("http://coral.example/", started().getDataString());

		activity = mainWithRecommendedDialog();
		activity.dialog.findViewById(res.getViewId("dialog_close")).performClick();
		assertFalse(activity.dialog.isShowing());
		assertNull(started());
	}

	// Without an answer from the server the main screen shows no dialog
	@Test
	public void mainShowsNoDialogWhenTheServerFails() throws Exception {
		server.register("509", new CellServer.Handler() {
			@Override
			public String answer(Map<String, String> params) {
				throw new IllegalStateException("down");
			}
		});
		final E3dMainActivity activity = Robolectric.setupActivity(E3dMainActivity.class);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return server.received("509").size() == 1;
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(activity.dialog);
	}

	// Job 4: the settings rows
	@Test
	public void settingsRows() {
		E3dSettingActivity activity = Robolectric.setupActivity(E3dSettingActivity.class);
		assertFalse(activity.logoSwitch.isChecked());
		click(activity, "rl_display_logo");
		assertTrue(activity.logoSwitch.isChecked());
		assertTrue(app.getSharedPreferences("preferences_user", 0).getBoolean("float_logo_check", false));
		assertEquals(ElephantService.class.getName(),
				shadowOf((android.app.Application) app).getNextStartedService().getComponent().getClassName());
		Robolectric.setupActivity(E3dMainPreviewActivity.class);
		assertEquals(ElephantService.class.getName(),
				shadowOf((android.app.Application) app).getNextStartedService().getComponent().getClassName());
		click(activity, "rl_display_logo");
		assertFalse(activity.logoSwitch.isChecked());
		assertEquals(ElephantService.class.getName(),
				shadowOf((android.app.Application) app).getNextStoppedService().getComponent().getClassName());

		click(activity, "opinion");
		Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:contact@wallpaper-shop.example", mail.getDataString());

		click(activity, "about");
		assertEquals(E3dAboutActivity.class.getName(), started().getComponent().getClassName());
		activity.getSharedPreferences("preferences_wallpaper_config", 0).edit().putBoolean("wp_offiwebsite_for_aboutus", true)
				.putString("wp_official_website", "http://site.example/").commit();
		click(activity, "about");
		assertEquals("http://site.example/", started().getDataString());

		String[] times = app.getResources().getStringArray(res.getArrayId("saveTime_list_str"));
		click(activity, "power_saving_rl");
		assertTrue(activity.powerSavingDialog.isShowing());
		ListView list = (ListView) activity.powerSavingDialog.findViewById(res.getViewId("rate_list"));
		list.performItemClick(null, 2, 2);
		assertFalse(activity.powerSavingDialog.isShowing());
		assertEquals(2, app.getSharedPreferences("preferences_user", 0).getInt("key_power_saving", 0));
		assertEquals(times[2], ((TextView) view(activity, "power_saving_text")).getText().toString());

		click(activity, "power_saving_rl");
		assertTrue(activity.powerSavingDialog.isShowing());
		for (int i = 0; i < times.length; i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(res.getViewId("rateName"));
			assertEquals(times[i], row.getText().toString());
			assertEquals(i == 2, row.getCompoundDrawables()[2] != null);
		}
		activity.powerSavingDialog.findViewById(res.getViewId("cancel")).performClick();
		assertFalse(activity.powerSavingDialog.isShowing());
		assertEquals(times[2], Robolectric.setupActivity(E3dSettingActivity.class).powerSavingDialog.currentSaveTime);

		app.getSharedPreferences("preferences_user", 0).edit().putBoolean("float_logo_enable", false).commit();
		activity = Robolectric.setupActivity(E3dSettingActivity.class);
		click(activity, "rl_display_logo");
		assertFalse(activity.logoSwitch.isChecked());
	}

	private E3dAboutActivity aboutWithStoreDetail() throws Exception {
		final E3dAboutActivity activity = Robolectric.setupActivity(E3dAboutActivity.class);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "MyShare".equals(activity.appInfo.name);
			}
		});
		return activity;
	}

	// Job 5: the about screen
	@Test
	public void aboutRows() throws Exception {
		E3dAboutActivity activity = aboutWithStoreDetail();
		click(activity, "download_myshare");
		assertTrue(started().getDataString().contains("id=com.android.myshare"));
		AppRequests.of(server).storeApp.put("siteUrl", "http://store.example/myshare");
		click(aboutWithStoreDetail(), "download_myshare");
		assertEquals("http://store.example/myshare", started().getDataString());

		AppRequests.of(server).storeApp.put("siteUrl", "");
		activity = aboutWithStoreDetail();
		click(activity, "download_myshare");
		assertNull(started());
		ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, dm.getRequestCount());
		long id = PrefUtils.getLong(app, new File(new File(Environment.getExternalStorageDirectory(), AppPaths.APP_DIR_NAME),
				"com.android.myshare.apk").getAbsolutePath(), -1);
		assertEquals("http://www.wallpaper-shop.example/myshare/download.jsp?cid=4&&pid=com.android.myshare",
				shadowOf(dm.getRequest(id)).getUri().toString());

		click(activity, "info");
		assertEquals(E3dMyShareInfoActivity.class.getName(), started().getComponent().getClassName());
		click(activity, "xiangwen_link");
		assertEquals("http://www.wallpaper-portal.example", started().getDataString());
		activity.getSharedPreferences("preferences_wallpaper_config", 0).edit()
				.putString("wp_official_website", "http://site.example/").commit();
		click(activity, "xiangwen_link");
		assertEquals("http://site.example/", started().getDataString());
	}

	// Job 6: the author's products
	@Test
	public void authorProductsOpenMarketWebOrPreview() throws Exception {
		serverApp("com.xw.wallpaper.jellyfish").put("previewShareUrl", "market://details?id=p.a");
		serverApp("com.xw.wallpaper.coral").put("action", BannerAction.BROWSE.getValue()).put("previewZipUrl", "http://b.example/");
		serverApp("com.xw.wallpaper.deepsea").put("versionCode", 7);
		Intent intent = new Intent(app, AuthorInfoActivity.class).putExtra("designer_id", 7);
		final AuthorInfoActivity activity = Robolectric.buildActivity(AuthorInfoActivity.class, intent).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return grid(activity).getAdapter().getCount() == 3;
			}
		});
		assertEquals("7", server.received("501").get(0).get("designer_id"));

		AdapterView<?> grid = grid(activity);
		grid.performItemClick(null, 0, 0);
		assertTrue(started().getDataString().contains("id=p.a"));
		grid.performItemClick(null, 1, 1);
		intent = started();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://b.example/", intent.getStringExtra("url"));
		grid.performItemClick(null, 2, 2);
		intent = started();
		assertEquals("com.xw.wallpaper.free.action.PREVIEW", intent.getAction());
		Bundle bundle = intent.getBundleExtra("BUNDLE");
		assertEquals("com.xw.wallpaper.deepsea", ((AppInfoItem) bundle.getParcelable("APP_INFO")).packageName);
		assertEquals(3, bundle.getInt("COL"));
		assertEquals(7, intent.getIntExtra(app.getPackageName() + ".verCode", 0));
		assertEquals(server.fileUrl("com.xw.wallpaper.deepsea.png"), PrefUtils.get(app, "previewUrl", ""));
	}
}
