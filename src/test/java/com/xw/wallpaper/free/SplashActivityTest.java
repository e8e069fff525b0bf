package com.xw.wallpaper.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.pelbelia.dynamic.sdk.DynamicResourceService;
import com.pelbelia.dynamic.sdk.utils.DynamicConfigration;
import com.umeng.message.PushAgent;
import com.xw.push.XWPollingService;
import com.xw.utils.AppConstants;
import com.xw.utils.ResourceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

import cellserver.AppRequests;
import cellserver.CellServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private Application app;
	private CellServer server;
	private SharedPreferences prefs;
	private ActivityController<E3dSplashActivity> controller;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		server = CellServer.start();
		DynamicConfigration.getInstance().setApiUrl(server.url());
		prefs = app.getSharedPreferences("splash", 0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts the splash and lets the answers to its requests arrive. */
	private E3dSplashActivity startSplash(int requests) throws Exception {
		int expected = server.received.size() + requests;
		controller = Robolectric.buildActivity(E3dSplashActivity.class).setup();
		E3dSplashActivity splash = controller.get();
		for (int i = 0; i < 250 && server.received.size() < expected; i++) {
			Thread.sleep(20);
		}
		for (int i = 0; i < 25; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return splash;
	}

	private View view(E3dSplashActivity splash, String id) {
		return splash.findViewById(ResourceHelper.getInstance(app).getViewId(id));
	}

	private File splashFile() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		AppRequests data = AppRequests.of(server);
		return new File(AppConstants.splashDir, format.parse(data.splashStart).getTime() + "_"
				+ format.parse(data.splashEnd).getTime() + ".jpg");
	}

	@Test
	public void firstRunAsksTheServerAndOpensTheNextScreenAfterTheDelay() throws Exception {
		ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		E3dSplashActivity splash = startSplash(5);
		assertEquals(1, server.received("507").size());
		assertEquals(3, server.received("502").size());
		assertEquals(1, server.received("508").size());
		assertEquals(DynamicResourceService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(View.VISIBLE, view(splash, "img").getVisibility());
		assertEquals(View.GONE, view(splash, "rl_title").getVisibility());
		assertEquals(ResourceHelper.getInstance(app).getDrawableId("bg"),
				shadowOf(((ImageView) view(splash, "splash_pic")).getDrawable()).getCreatedFromResId());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(splash.isFinishing());
		assertEquals("0.4.5", prefs.getString("app_version_name", null));
		assertEquals(E3dMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// the location updates asked for while the user info was pending stop with the splash
		assertEquals(1, location.getLocationUpdateListeners().size());
		controller.destroy();
		assertTrue(location.getLocationUpdateListeners().isEmpty());

		// another channel than GooglePlay goes to the preview screen
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("UMENG_CHANNEL", "Other");
		splash = startSplash(3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(E3dMainPreviewActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void serverAnswersSetTheSplashPictureLocationAndPushMethod() throws Exception {
		ShadowApplication shadowApp = shadowOf(app);
		startSplash(5);
		File picture = splashFile();
		for (int i = 0; i < 250 && !picture.exists(); i++) {
			Thread.sleep(20);
		}
		assertTrue(picture.exists());
		assertFalse(prefs.getBoolean("refer_user_info", true));
		shadowApp.getNextStartedService();
		assertEquals(XWPollingService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
		assertFalse(PushAgent.getInstance(app).isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

		// next start: the saved splash is in its time range, the location is known, the server now pushes through Umeng
		AppRequests.of(server).pushMethod = AppRequests.PM_UMENG;
		E3dSplashActivity splash = startSplash(3);
		assertEquals(1, server.received("507").size());
		assertEquals(View.GONE, view(splash, "img").getVisibility());
		assertNotNull(((BitmapDrawable) ((ImageView) view(splash, "splash_pic")).getDrawable()).getBitmap());
		assertEquals(XWPollingService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
		assertTrue(PushAgent.getInstance(app).isEnabled());
	}
}
