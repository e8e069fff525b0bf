package com.pelbelia.dynamic.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.pelbelia.dynamic.sdk.model.DownloadDataInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cellserver.CellServer;

@RunWith(RobolectricTestRunner.class)
public class DynamicUtilsTest {
	private Context context;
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

	/** A displayable entry on every page, all day, every weekday, stored with its file on disk. */
	private DownloadDataInfo entry(String pkg, String weight) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		DownloadDataInfo info = new DownloadDataInfo();
		info.cell_id = "id-" + pkg;
		info.cell_package_name = pkg;
		info.beg_time = f.format(new Date(System.currentTimeMillis() - 3600000L));
		info.end_time = f.format(new Date(System.currentTimeMillis() + 3600000L));
		info.display_time = "0-1439";
		info.display_times = "0";
		info.display_weekday = "127";
		info.use_pos = "15";
		info.time_span = "0";
		info.weight = weight;
		info.fix_black_sheet = "";
		info.fix_white_sheet = "";
		info.clash_name = "";
		byte[] data = ("zip of " + pkg).getBytes("UTF-8");
		info.package_md5 = md5("zip of " + pkg);
		FileOutputStream out = new FileOutputStream(new File(DynamicResourceUtil.getDynamicFolder(context), pkg));
		out.write(data);
		out.close();
		DynamicDBUtil.saveSingleDynamicInfo(info, context);
		DynamicDBUtil.updateFileIsExist(pkg, 1, context);
		return info;
	}

	private static String md5(String text) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
	}

	private String shown(String wallpaper) {
		DownloadDataInfo info = DynamicResourceUtil.isDisplayable(context, DynamicResourceUtil.RENDER_SPLASH, wallpaper);
		return info == null ? null : info.cell_package_name;
	}

	/** Waits for the zipdown reports that the code sends in the background. */
	private List<String> reports(int count) throws Exception {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < 250 && result.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			result.clear();
			for (Map<String, String> p : server.received("zipdown")) {
				result.add(p.get("type") + " " + p.get("ci"));
			}
		}
		return result;
	}

	@Test
	public void dbUtilStoresReadsUpdatesAndDeletes() throws Exception {
		DownloadDataInfo a = entry("pkg.a", "3");
		entry("pkg.b", "4");
		assertTrue(DynamicDBUtil.isExistByDynamicInfo(a, context));
		assertEquals(2, DynamicDBUtil.getAllDynamicInfo(context).size());

		DownloadDataInfo byId = DynamicDBUtil.getSingleDynamicInfoById("id-pkg.a", context);
		assertEquals("pkg.a", byId.cell_package_name);
		assertEquals(1, byId.local_file_exist);

		byId.local_display_num = 2;
		DynamicDBUtil.updateDisplayNum(byId, context);
		assertEquals("id-pkg.a:2:1,id-pkg.b:0:1", DynamicDBUtil.getAllDynamicId(context));

		a.weight = "7";
		a.fix_black_sheet = "w.one";
		a.keep_status = "hold";
		DynamicDBUtil.updateDynamicInfo(a, context);
		DownloadDataInfo byPkg = DynamicDBUtil.getSingleDynamicInfoByPkgName("pkg.a", context);
		assertEquals("7", byPkg.weight);
		assertEquals(",w.one,", byPkg.fix_black_sheet);
		assertEquals(2, byPkg.local_display_num);
		a.keep_status = "";
		DynamicDBUtil.updateDynamicInfo(a, context);
		assertEquals(0, DynamicDBUtil.getSingleDynamicInfoByPkgName("pkg.a", context).local_display_num);

		DynamicDBUtil.updateWeight("pkg.a", "9", context);
		DynamicDBUtil.updateData("server_cell_name", "Red packet", "pkg.a", context);
		DynamicDBUtil.updateFileIsExist("pkg.a", 0, context);
		assertEquals("9", DynamicDBUtil.getData("server_weight", "pkg.a", context));
		assertEquals("Red packet", DynamicDBUtil.getData("server_cell_name", "pkg.a", context));
		assertEquals("0", DynamicDBUtil.getData("local_file_exist", "pkg.a", context));

		assertEquals(1, DynamicDBUtil.deleteDynamicInfoById("id-pkg.a", context));
		assertEquals(1, DynamicDBUtil.deleteDynamicInfoByZip_packageName("pkg.b", context));
		assertFalse(DynamicDBUtil.isExistByDynamicInfo(a, context));
		assertEquals("", DynamicDBUtil.getAllDynamicId(context));
	}

	@Test
	public void outOfDateAndClashingEntriesAreDeleted() throws Exception {
		entry("pkg.old", "9");
		DynamicDBUtil.updateData("server_end_time", "2000-01-01 00:00:00", "pkg.old", context);
		entry("pkg.clash", "9");
		DynamicDBUtil.updateData("server_clash_name", "com.other.brand", "pkg.clash", context);
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.other.brand";
		shadowOf(context.getPackageManager()).installPackage(installed);
		entry("pkg.ok", "1");

		assertEquals("pkg.ok", shown("w.one"));
		assertEquals(1, DynamicDBUtil.getAllDynamicInfo(context).size());
		assertFalse(new File(DynamicResourceUtil.getDynamicFolder(context), "pkg.old").exists());
		assertEquals(Arrays.asList("3 id-pkg.clash:0"), reports(1));
	}

	@Test
	public void whiteListComesBeforeBlackList() throws Exception {
		DownloadDataInfo e = entry("pkg.a", "1");
		e.fix_white_sheet = "w.one";
		e.fix_black_sheet = "w.one,w.two";
		DynamicDBUtil.updateDynamicInfo(e, context);
		assertEquals("pkg.a", shown("w.one"));
		assertNull(shown("w.three"));

		e.fix_white_sheet = "";
		DynamicDBUtil.updateDynamicInfo(e, context);
		assertNull(shown("w.two"));
		assertEquals("pkg.a", shown("w.three"));
	}

	@Test
	public void displayCountLimitDeletesAndReports() throws Exception {
		DownloadDataInfo e = entry("pkg.a", "1");
		e.display_times = "2";
		e.local_display_num = 1;
		DynamicDBUtil.updateDynamicInfo(e, context);
		DynamicDBUtil.updateDisplayNum(e, context);
		assertEquals("pkg.a", shown("w"));

		e.local_display_num = 2;
		DynamicDBUtil.updateDisplayNum(e, context);
		assertNull(shown("w"));
		assertFalse(DynamicDBUtil.isExistByDynamicInfo(e, context));
		assertEquals(Arrays.asList("2 id-pkg.a:2"), reports(1));
	}

	@Test
	public void dayMinuteWindow() throws Exception {
		Calendar now = Calendar.getInstance();
		int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		String outside = minute < 720 ? "1200-1439" : "0-200";
		DownloadDataInfo e = entry("pkg.a", "1");
		e.display_time = outside;
		DynamicDBUtil.updateDynamicInfo(e, context);
		assertNull(shown("w"));
		assertTrue(DynamicDBUtil.isExistByDynamicInfo(e, context));

		e.display_time = outside + ", 0-1439";
		DynamicDBUtil.updateDynamicInfo(e, context);
		assertEquals("pkg.a", shown("w"));
	}

	@Test
	public void weekdayBit() throws Exception {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		int today = 1 << (day == Calendar.SUNDAY ? 6 : day - 2); // Monday is the lowest bit
		DownloadDataInfo e = entry("pkg.a", "1");
		e.display_weekday = String.valueOf(127 & ~today);
		DynamicDBUtil.updateDynamicInfo(e, context);
		assertNull(shown("w"));

		e.display_weekday = String.valueOf(today);
		DynamicDBUtil.updateDynamicInfo(e, context);
		assertEquals("pkg.a", shown("w"));
	}

	@Test
	public void timeSpanSinceLastDisplayAndPage() throws Exception {
		DownloadDataInfo e = entry("pkg.a", "1");
		e.time_span = "3600";
		DynamicDBUtil.updateDynamicInfo(e, context);
		DynamicPrefers.saveLastDisplayTime(context, "pkg.a", System.currentTimeMillis() - 60000L);
		assertNull(shown("w"));

		DynamicPrefers.saveLastDisplayTime(context, "pkg.a", System.currentTimeMillis() - 3601000L);
		assertEquals("pkg.a", shown("w"));

		e.use_pos = String.valueOf(DynamicResourceUtil.RENDER_WALLPAPER);
		DynamicDBUtil.updateDynamicInfo(e, context);
		assertNull(shown("w"));
		assertEquals("pkg.a", DynamicResourceUtil.isDisplayable(context, DynamicResourceUtil.RENDER_WALLPAPER, "w").cell_package_name);
		// an entry without a page is passed over, not the whole lookup
		DownloadDataInfo nowhere = entry("pkg.b", "9");
		nowhere.use_pos = "";
		DynamicDBUtil.updateDynamicInfo(nowhere, context);
		assertEquals("pkg.a", DynamicResourceUtil.isDisplayable(context, DynamicResourceUtil.RENDER_WALLPAPER, "w").cell_package_name);
	}

	@Test
	public void highestWeightWins() throws Exception {
		entry("pkg.light", "2");
		entry("pkg.heavy", "8");
		entry("pkg.middle", "5");
		assertEquals("pkg.heavy", shown("w"));
	}

	@Test
	public void missingFileOrWrongMd5GivesNull() throws Exception {
		entry("pkg.a", "1");
		new File(DynamicResourceUtil.getDynamicFolder(context), "pkg.a").delete();
		assertNull(shown("w"));
		assertEquals(0, DynamicDBUtil.getSingleDynamicInfoByPkgName("pkg.a", context).local_file_exist);
		assertEquals(Arrays.asList("4 id-pkg.a:0"), reports(1));

		DynamicDBUtil.deleteDynamicInfoById("id-pkg.a", context);
		entry("pkg.b", "1");
		DynamicDBUtil.updateData("server_package_md5", "0123456789abcdef0123456789abcdef", "pkg.b", context);
		assertNull(shown("w"));
		assertTrue(DynamicPrefers.getLastDisplayTime(context, "pkg.b") > 0);
	}

	@Test
	public void urlsAreSignedAndEncoded() throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "hit");
		map.put("B", "x y");
		map.put("a", "1&2");
		assertEquals(md5("a=1&2&B=x y&method=hit&sign=SIGN_KEY_PLACEHOLDER").substring(0, 6), URLUtils.getSk(map));
		assertFalse(map.containsKey("sign"));

		String url = URLUtils.getFullURLAfterEncode(map);
		assertTrue(url, url.startsWith(server.url() + "?"));
		assertTrue(url, url.contains("B=" + URLEncoder.encode("x y", "utf-8")));
		assertTrue(url, url.contains("a=1%262"));
		assertFalse(url.endsWith("&"));

		Map<String, String> basic = URLUtils.getBasicInformation(context, "display");
		assertEquals("display", basic.get("method"));
		assertEquals(context.getPackageName(), basic.get("apk"));
		assertEquals("xw_app_key", basic.get("appkey"));
		assertEquals("GooglePlay", basic.get("ct"));
		assertEquals("10", URLUtils.getMetaOfApplication(context, "WPSDK_VESIONCODE"));
		assertEquals(CommonSysPreferenceHelper.getUserToken(context), basic.get("token"));
	}
}
