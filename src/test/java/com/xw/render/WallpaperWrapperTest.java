package com.xw.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.easy3d.core.JellyFishRenderer;
import com.easy3d.wallpaper.free.E3dEngine;
import com.easy3d.wallpaper.free.E3dWallpaperService;
import com.pelbelia.dynamic.sdk.model.DownloadDataInfo;
import com.pelbelia.dynamic.sdk.utils.DynamicConfigration;
import com.pelbelia.dynamic.sdk.utils.DynamicDBUtil;
import com.pelbelia.dynamic.sdk.utils.DynamicPrefers;
import com.pelbelia.dynamic.sdk.utils.MD5;
import com.xw.utils.AudioSettings;
import com.xw.utils.ResourceHelper;
import com.xw.utils.WallpaperEngineUtils;
import com.xw.wallpaper.free.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.function.Function;

import cellserver.CellServer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperWrapperTest {
	private Application context;
	private CellServer server;
	private WallpaperWrapper wrapper;
	private File appDir;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		server = CellServer.start();
		DynamicConfigration.getInstance().setApiUrl(server.url());
		wrapper = new WallpaperWrapper(context, new Handler(Looper.getMainLooper()), true);
		appDir = new File(Environment.getExternalStorageDirectory(), "com.xiangwen");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	// a real apk: the one the build packs this app's resources into
	static byte[] ownApk() throws Exception {
		Properties config = new Properties();
		InputStream in = WallpaperWrapperTest.class.getResourceAsStream("/com/android/tools/test_config.properties");
		config.load(in);
		in.close();
		return Files.readAllBytes(Paths.get(config.getProperty("android_resource_apk")));
	}

	private Intent nextStarted() {
		return shadowOf(context).getNextStartedActivity();
	}

	private boolean reported(String type, String ci) {
		return server.received("zipdown").stream().anyMatch(p -> type.equals(p.get("type")) && ci.equals(p.get("ci")));
	}

	private String action(String action, String pkg, String url, String type) {
		return String.format("{\"action\":\"%s\",\"package_name\":\"%s\",\"url\":\"%s\",\"name\":\"N\",\"type\":\"%s\"}", action, pkg, url, type);
	}

	@Test
	public void clickCommandsAskTheServerAndDispatchItsAnswer() throws Exception {
		server.hitToasts.put("1,c7,p7", "Hello");
		wrapper.onCommand(650, "1,c7,p7");
		await(() -> ShadowToast.getLatestToast() != null);
		TextView text = ShadowToast.getLatestToast().getView().findViewById(ResourceHelper.getInstance(context).getId("toast_textView"));
		assertEquals("Hello", text.getText().toString());

		server.updateCommands.put("1,c7,p7", "6,Title,http://127.0.0.1/page");
		wrapper.onCommand(655, "1,c7,p7");
		await(() -> !DynamicPrefers.getUpdateUrl(context, "c7,p7").isEmpty());
		assertEquals("6,Title,http://127.0.0.1/page", DynamicPrefers.getUpdateUrl(context, "c7,p7"));
		wrapper.onCommand(800, "c7,p7");
		Intent web = nextStarted();
		assertEquals(WebActivity.class.getName() + " http://127.0.0.1/page", web.getComponent().getClassName() + " " + web.getStringExtra("url"));
		assertEquals("", DynamicPrefers.getUpdateUrl(context, "c7,p7"));

		wrapper.clickCount = 4;
		assertEquals("4", wrapper.onCommand(654, ""));
	}

	@Test
	public void databaseAndPreferenceCommands() {
		DownloadDataInfo info = new DownloadDataInfo();
		info.cell_id = "c9";
		info.cell_package_name = "com.dyn";
		info.weight = "1";
		DynamicDBUtil.saveSingleDynamicInfo(info, context);
		Function<String, String> query = column -> wrapper.onCommand(661, "{\"package_name\":\"com.dyn\",\"column\":\"" + column + "\"}");

		wrapper.onCommand(651, "com.dyn");
		assertEquals("1", query.apply("local_display_num"));
		wrapper.onCommand(658, "{\"package_name\":\"com.dyn\",\"weight\":\"7\"}");
		assertEquals("7", query.apply("server_weight"));
		wrapper.onCommand(660, "{\"package_name\":\"com.dyn\",\"column\":\"server_cell_name\",\"data\":\"Red\"}");
		assertEquals("Red", query.apply("server_cell_name"));
		wrapper.onCommand(659, "com.dyn");
		assertEquals("", query.apply("server_cell_name"));

		wrapper.onCommand(663, "{\"key\":\"level\",\"values\":\"3\"}");
		assertEquals("3", wrapper.onCommand(664, "{\"key\":\"level\"}"));
	}

	@Test
	public void deviceQueriesAndOpenTargets() throws Exception {
		String pkg = context.getPackageName();
		assertEquals("1", wrapper.onCommand(652, pkg));
		assertEquals("0", wrapper.onCommand(652, "com.absent"));
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.metaData.putString("DYNAMICSDK_VERSION", "2.1");
		assertEquals("2.1", wrapper.onCommand(266, ""));
		assertTrue(Integer.parseInt(wrapper.onCommand(267, "")) >= 0);

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("1", wrapper.onCommand(657, ""));

		wrapper.onCommand(801, "1,http://127.0.0.1/a");
		assertEquals("http://127.0.0.1/a", nextStarted().getStringExtra("url"));
		wrapper.onCommand(801, "2," + pkg);
		assertEquals(pkg + ".E3dSplashActivity", nextStarted().getComponent().getClassName());
		wrapper.onCommand(801, "2," + pkg + "," + pkg + ".E3dAboutActivity");
		assertEquals(pkg + ".E3dAboutActivity", nextStarted().getComponent().getClassName());
		wrapper.onCommand(802, action("6", "", "http://127.0.0.1/b", "t"));
		assertEquals("http://127.0.0.1/b", nextStarted().getStringExtra("url"));

		String url = "http://127.0.0.1/files/app.apk";
		String check = "{\"package_name\":\"com.none\",\"url\":\"" + url + "\"}";
		assertEquals("0", wrapper.onCommand(656, check));
		appDir.mkdirs();
		File byUrl = new File(appDir, MD5.toMD5(url).toLowerCase() + ".apk");
		Files.write(byUrl.toPath(), ownApk());
		assertEquals("1", wrapper.onCommand(656, check));
		byUrl.delete();
		Files.write(new File(appDir, "com.none.apk").toPath(), new byte[] {1, 2, 3});
		assertEquals("3", wrapper.onCommand(656, check));
	}

	@Test
	public void engineDownloadNotifiesThenInstallsOrRejects() throws Exception {
		String pkg = context.getPackageName();
		byte[] apk = ownApk();
		server.files.put(pkg + ".apk", apk);
		String apkUrl = server.fileUrl(pkg + ".apk");
		File file = new File(appDir, pkg + ".apk");
		file.delete();
		wrapper.onCommand(802, action("7", pkg, apkUrl, "k1"));
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// one task at a time, to see the notification before the download's end removes it
		for (int i = 0; i < 250 && shadowOf(nm).size() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		TextView percent = shown.get(0).contentView.apply(context, null).findViewById(ResourceHelper.getInstance(context).getId("progress_textView"));
		assertEquals("0%", percent.getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(nm).size());
		assertEquals(file.getAbsolutePath(), nextStarted().getData().getPath());
		await(() -> reported("7", "k1," + pkg + "," + apkUrl) && reported("5", "k1," + pkg + "," + apkUrl));

		server.files.put("com.other.app.apk", apk);
		String otherUrl = server.fileUrl("com.other.app.apk");
		wrapper.onCommand(802, action("7", "com.other.app", otherUrl, "k2"));
		await(() -> reported("17", "k2," + pkg + "," + otherUrl));
		assertFalse(new File(appDir, "com.other.app.apk").exists());

		server.files.put("pic.jpg", new byte[] {1, 2, 3});
		wrapper.onCommand(800, "7,Pic," + server.fileUrl("pic.jpg"));
		List<Intent> broadcasts = shadowOf(context).getBroadcastIntents();
		await(() -> !broadcasts.isEmpty() && Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcasts.get(broadcasts.size() - 1).getAction()));
		assertEquals(new File(appDir, "pic.jpg").getAbsolutePath(), broadcasts.get(broadcasts.size() - 1).getData().getPath());
	}

	@Test
	public void displayStatPathNameAudioAndRenderParameters() throws Exception {
		wrapper.sendDisplayStat("c3", 90);
		await(() -> !server.received("display").isEmpty() && wrapper.requests.isEmpty());
		Map<String, String> stat = server.received("display").get(0);
		assertEquals("c3", stat.get("ci"));
		assertEquals("90", stat.get("dp"));
		assertEquals(context.getPackageName(), stat.get("pn"));

		assertEquals("com.foo.bar", wrapper.getPacknameByPath("/sdcard/dynamic/com.foo.bar.zip"));
		assertEquals("", wrapper.getPacknameByPath(""));

		context.getSharedPreferences("preferences_user", Context.MODE_PRIVATE).edit().putBoolean("audio_check", false).commit();
		wrapper.onSurfaceCreated(null, null);
		wrapper.applyAudioSettings(true);
		assertFalse(AudioSettings.enabled);
		AudioSettings.setEnabled(true);

		final List<String> calls = new ArrayList<String>();
		WallpaperWrapper live = new WallpaperWrapper(context, new Handler(Looper.getMainLooper()), false) {
			@Override
			public void enableAudios(boolean enable) {
				calls.add("audio " + enable);
			}

			@Override
			public void onPause() {
				calls.add("pause");
			}

			@Override
			public void onResume() {
				calls.add("resume");
			}
		};
		live.onSurfaceCreated(null, null);
		live.applyAudioSettings(true);
		assertTrue(AudioSettings.enabled);

		final JellyFishRenderer renderer = new JellyFishRenderer(live);
		final GLSurfaceView view = new GLSurfaceView(context);
		E3dEngine engine = new E3dEngine(Robolectric.setupService(E3dWallpaperService.class)) {
			@Override
			public GLSurfaceView getView() {
				return view;
			}

			@Override
			public JellyFishRenderer getRenderer() {
				return renderer;
			}
		};
		E3dWallpaperService.engines.add(new WeakReference<E3dEngine>(engine));
		WallpaperEngineUtils.applyRenderParameter(true);
		WallpaperEngineUtils.applyRenderParameter(false);
		E3dWallpaperService.engines.clear();
		assertEquals("[audio false, pause, resume]", calls.toString());
	}
}
