package com.xw.wallpaper.assistinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.pelbelia.dynamic.sdk.DynamicResourceService;
import com.pelbelia.dynamic.sdk.utils.CommonSysPreferenceHelper;
import com.pelbelia.dynamic.sdk.utils.DynamicConfigration;
import com.xw.utils.AppPaths;
import com.xw.wallpaper.receiver.XWInstallReferrerReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import cellserver.CellServer;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	private Application context;
	private CellServer server;
	private File appDir;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		server = CellServer.start();
		DynamicConfigration.getInstance().setApiUrl(server.url());
		appDir = new File(Environment.getExternalStorageDirectory(), AppPaths.APP_DIR_NAME);
		appDir.mkdirs();
		for (File f : appDir.listFiles()) {
			f.delete();
		}
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private boolean reported(String type, String ci) throws Exception {
		for (int i = 0; i < 250 && !server.received("zipdown").stream().anyMatch(p -> type.equals(p.get("type")) && ci.equals(p.get("ci"))); i++) {
			Thread.sleep(20);
		}
		return server.received("zipdown").stream().anyMatch(p -> type.equals(p.get("type")) && ci.equals(p.get("ci")));
	}

	private Intent packageIntent(String action) {
		return new Intent(action, Uri.parse("package:com.foo"));
	}

	@Test
	public void installReceiverRefreshesReportsAndDeletesTheApk() throws Exception {
		File apk = new File(appDir, "com.foo.apk");
		Files.write(apk.toPath(), new byte[] {1});
		AppInstallReceiver receiver = new AppInstallReceiver();
		receiver.onReceive(context, packageIntent(Intent.ACTION_PACKAGE_ADDED));
		Intent service = shadowOf(context).getNextStartedService();
		assertEquals(DynamicResourceService.class.getName(), service.getComponent().getClassName());
		assertEquals("8", service.getStringExtra("op"));
		assertFalse(apk.exists());
		assertTrue(reported("8", "com.foo"));

		receiver.onReceive(context, packageIntent(Intent.ACTION_PACKAGE_REMOVED));
		receiver.onReceive(context, packageIntent(Intent.ACTION_PACKAGE_REPLACED));
		assertTrue(reported("10", "com.foo"));
		assertTrue(reported("12", "com.foo"));
	}

	@Test
	public void sysReceiverLogsFiltersLimitsAndDispatchesByMask() throws Exception {
		File apk = new File(appDir, "com.new.app.apk");
		Files.write(apk.toPath(), new byte[] {1});
		PackageInfo info = new PackageInfo();
		info.packageName = "com.new.app";
		shadowOf(context.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), info);
		CommonSysReceiver receiver = new CommonSysReceiver();
		Intent present = new Intent(Intent.ACTION_USER_PRESENT);

		receiver.onReceive(context, present);
		assertNull(shadowOf(context).getNextStartedActivity());
		String log = new String(Files.readAllBytes(new File(AppPaths.LOG_DIR, "xwlog.txt").toPath()));
		assertTrue(log.contains("action=" + Intent.ACTION_USER_PRESENT + ", latestPackname="));

		// the settings the server hands out (CommonSysPreferenceHelper's file)
		SharedPreferences settings = context.getSharedPreferences("common_sys_prefers", Context.MODE_PRIVATE);
		settings.edit().putString("latest_app_packname", context.getPackageName()).putLong("common_sys_events", 0x01)
				.putLong("time_span", 60000).putInt("limit_count", 0).commit();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		receiver.onReceive(context, new Intent(Intent.ACTION_MEDIA_MOUNTED));
		assertNull(shadowOf(context).getNextStartedActivity());
		receiver.onReceive(context, present);
		Intent install = shadowOf(context).getNextStartedActivity();
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		assertEquals(1, CommonSysPreferenceHelper.getInstallDayCount(context).count);
		receiver.onReceive(context, present);
		assertNull(shadowOf(context).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		receiver.onReceive(context, present);
		assertNull(shadowOf(context).getNextStartedActivity());

		settings.edit().putInt("limit_count", 10).commit();
		Intent phone = new Intent("android.intent.action.PHONE_STATE");
		Intent unplugged = new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", false);
		receiver.onReceive(context, phone);
		receiver.onReceive(context, unplugged);
		assertNull(shadowOf(context).getNextStartedActivity());
		settings.edit().putLong("common_sys_events", 0x06).commit();
		receiver.onReceive(context, phone);
		assertEquals(apk.getAbsolutePath(), shadowOf(context).getNextStartedActivity().getData().getPath());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		receiver.onReceive(context, unplugged);
		assertEquals(apk.getAbsolutePath(), shadowOf(context).getNextStartedActivity().getData().getPath());
	}

	@Test
	public void referrerGoesToCampaignTrackingOnGooglePlayOnly() {
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=x");
		SharedPreferences campaign = context.getSharedPreferences("ga_campaign", Context.MODE_PRIVATE);
		new XWInstallReferrerReceiver().onReceive(context, referrer);
		assertEquals("utm_source=x", campaign.getString("referrer", null));
		campaign.edit().clear().commit();
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData.putString("UMENG_CHANNEL", "Baidu");
		new XWInstallReferrerReceiver().onReceive(context, referrer);
		assertNull(campaign.getString("referrer", null));
	}
}
