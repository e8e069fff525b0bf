package com.pelbelia.dynamic.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.pelbelia.dynamic.sdk.model.DownloadDataInfo;
import com.pelbelia.dynamic.sdk.utils.DynamicConfigration;
import com.pelbelia.dynamic.sdk.utils.DynamicDBUtil;
import com.pelbelia.dynamic.sdk.utils.DynamicPrefers;
import com.pelbelia.dynamic.sdk.utils.DynamicResourceUtil;
import com.pelbelia.dynamic.sdk.utils.MD5;
import com.pelbelia.dynamic.sdk.utils.URLUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cellserver.CellServer;

@RunWith(RobolectricTestRunner.class)
public class DynamicSdkTest {
	private Application context;
	private CellServer server;
	private final List<String> answers = new ArrayList<String>();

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

	private final XWRequest.IResponseListener listener = new XWRequest.IResponseListener() {
		@Override
		public void onResponseSuccessed(String url, String response) {
			answers.add(response);
		}

		@Override
		public void onResponseFailed(String url) {
			answers.add("failed");
		}
	};

	/** Runs the main looper until the background work has delivered count items. */
	private <T> List<T> await(List<T> list, int count) throws Exception {
		for (int i = 0; i < 250 && list.size() < count; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list;
	}

	private List<String> reports(int count) throws Exception {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < 250 && result.size() < count; i++) {
			Thread.sleep(20);
			result.clear();
			for (Map<String, String> p : server.received("zipdown")) {
				result.add(p.get("type") + " " + p.get("ci"));
			}
		}
		return result;
	}

	private Map<String, String> dynamic(String id, String pkg, byte[] zip, String md5) {
		server.files.put(pkg + ".zip", zip);
		Map<String, String> d = new HashMap<String, String>();
		d.put("cell_id", id);
		d.put("cell_package_name", pkg);
		d.put("cell_package_path", server.fileUrl(pkg + ".zip"));
		d.put("package_md5", md5);
		d.put("use_pos", "15");
		d.put("weight", "5");
		server.dynamics.add(d);
		return d;
	}

	private void runService(Intent intent) {
		Robolectric.buildIntentService(DynamicResourceService.class, intent).create().handleIntent();
	}

	@Test
	public void requestsReachTheServerAndAnswerTheListener() throws Exception {
		DynamicResourceUtil.launchRequestDownloadOver(context, "42", ":3", DynamicResourceUtil.TYPE_ACHIEVE_CLICK);
		assertEquals(Arrays.asList("2 42:3"), reports(1));
		Map<String, String> sent = server.received("zipdown").get(0);
		assertEquals("10", sent.get("sdk_vcd"));
		String sk = sent.remove("sk");
		assertEquals(URLUtils.getSk(sent), sk);

		server.hitToasts.put("650,pkg.a", "Thanks!");
		new XWRequest(server.url() + "?method=hit&dj=650,pkg.a", listener).executeGet();
		await(answers, 1);
		JSONObject info = new JSONObject(answers.get(0)).getJSONObject("data").getJSONObject("info");
		assertEquals("Thanks!", info.getString("context"));
		assertEquals("1", info.getString("type"));

		XWRequest canceled = new XWRequest(server.url() + "?method=hit", listener);
		canceled.executeGet();
		canceled.cancel();
		new XWRequest(server.url() + "?method=nosuch", listener).executeGet();
		await(answers, 2);
		String gone = server.url();
		server.stop();
		new XWRequest(gone + "?method=hit", listener).executeGet();
		await(answers, 3);
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("failed", "failed"), answers.subList(1, answers.size()));
		server = CellServer.start();
	}

	@Test
	public void serviceStoresTheServersResourcesAndDownloadsThem() throws Exception {
		byte[] zip = "scene zip".getBytes("UTF-8");
		dynamic("1", "pkg.good", zip, MD5.toMD5("scene zip"));
		dynamic("2", "pkg.bad", zip, "0123456789abcdef0123456789abcdef").put("keep_status", "hold");
		server.lut = 77;

		context.startService(new Intent(context, DynamicResourceService.class)); // as the splash does
		Intent started = shadowOf(context).getNextStartedService();
		assertEquals(DynamicResourceService.class.getName(), started.getComponent().getClassName());
		runService(started);

		Map<String, String> asked = server.received("dynamiclist").get(0);
		assertEquals("0", asked.get("lut"));
		assertEquals("", asked.get("ci"));
		File folder = new File(DynamicResourceUtil.getDynamicFolder(context));
		FileInputStream in = new FileInputStream(new File(folder, "pkg.good"));
		byte[] stored = new byte[zip.length];
		in.read(stored);
		in.close();
		assertArrayEquals(zip, stored);
		assertFalse(new File(folder, "pkg.bad").exists());
		DownloadDataInfo good = DynamicDBUtil.getSingleDynamicInfoById("1", context);
		assertEquals(1, good.local_file_exist);
		assertEquals(0, DynamicDBUtil.getSingleDynamicInfoById("2", context).local_file_exist);
		assertEquals(77, DynamicPrefers.getTimeStamp(context));
		List<String> r = reports(2);
		assertTrue(r.toString(), r.contains("1 1") && r.contains("16 2"));

		// up to date: the server sends nothing new and nothing is fetched again
		runService(new Intent(context, DynamicResourceService.class));
		asked = server.received("dynamiclist").get(1);
		assertEquals("77", asked.get("lut"));
		assertEquals("1:0:1,2:0:0", asked.get("ci"));
		assertEquals(2, DynamicDBUtil.getAllDynamicInfo(context).size());
		Thread.sleep(200);
		assertEquals(2, server.received("zipdown").size());

		// a download whose server stalls fails instead of holding the service
		ServerSocket stall = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		dynamic("3", "pkg.slow", zip, MD5.toMD5("scene zip")).put("cell_package_path", "http://127.0.0.1:" + stall.getLocalPort() + "/slow.zip");
		server.lut = 78;
		final DynamicResourceService service = Robolectric.buildIntentService(DynamicResourceService.class).create().get();
		Thread run = new Thread(() -> service.onHandleIntent(new Intent(context, DynamicResourceService.class)));
		run.start();
		run.join(20000);
		assertFalse(run.isAlive());
		assertEquals(0, DynamicDBUtil.getSingleDynamicInfoById("3", context).local_file_exist);
		stall.close();
	}

	@Test
	public void serviceAfterAnInstallDropsClashingResources() throws Exception {
		byte[] zip = "z".getBytes("UTF-8");
		dynamic("1", "pkg.clash", zip, MD5.toMD5("z")).put("clash_name", "com.other.brand");
		dynamic("2", "pkg.keep", zip, MD5.toMD5("z"));
		runService(new Intent(context, DynamicResourceService.class));
		assertEquals(2, reports(2).size());

		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.other.brand";
		shadowOf(context.getPackageManager()).installPackage(installed);
		Intent added = new Intent(context, DynamicResourceService.class);
		added.putExtra("op", "8");
		runService(added);

		assertNull(DynamicDBUtil.getSingleDynamicInfoById("1", context).cell_id);
		assertFalse(new File(DynamicResourceUtil.getDynamicFolder(context), "pkg.clash").exists());
		assertEquals("pkg.keep", DynamicDBUtil.getSingleDynamicInfoById("2", context).cell_package_name);
		assertEquals("3 1:0", reports(3).get(2));
		assertEquals(1, server.received("dynamiclist").size());
	}

	@Test
	public void httpRequestUtilReturnsTheBodyOrEmpty() throws Exception {
		server.lut = 5;
		String body = HttpRequestUtil.doGetRequest(server.url() + "?method=display");
		assertEquals(5, new JSONObject(body).getJSONObject("data").getLong("lut"));
		assertEquals("", HttpRequestUtil.doGetRequest(server.url() + "?method=nosuch"));
		assertEquals("", HttpRequestUtil.doGetRequest(server.fileUrl("missing")));

		server.updateCommands.put("655,a,b", "6,Title,http://x.example/");
		body = HttpRequestUtil.doPostRequest(server.url(), "method=dynamic&dj=655,a,b");
		assertEquals("6,Title,http://x.example/",
				new JSONObject(body).getJSONObject("data").getJSONObject("info").getString("context"));
		assertEquals("", HttpRequestUtil.doPostRequest(server.url(), "method=nosuch"));
	}
}
