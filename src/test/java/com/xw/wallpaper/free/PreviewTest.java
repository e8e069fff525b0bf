package com.xw.wallpaper.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbelia.dynamic.sdk.utils.DynamicConfigration;
import com.xw.utils.AppPaths;
import com.xw.utils.DownloadHelper;
import com.xw.utils.PrefUtils;
import com.xw.utils.ResourceHelper;
import com.xw.wallpaper.model.AppInfoItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import cellserver.AppRequests;
import cellserver.CellServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { LegacyDownloads.Manager.class, LegacyDownloads.Request.class })
public class PreviewTest {
	static final String PKG = "com.example.jelly";
	static final byte[] APK = "apk bytes".getBytes();

	private Application app;
	private CellServer server;
	private ResourceHelper res;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		server = CellServer.start();
		DynamicConfigration.getInstance().setApiUrl(server.url());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		res = ResourceHelper.getInstance(app);
		server.files.put(PKG + ".apk", APK);
		server.files.put(PKG + ".zip", "zip bytes".getBytes());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String string(String name) {
		return app.getString(res.getStringId(name));
	}

	/** Runs the main looper until the condition holds (background work answers through it). */
	private void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	private AppInfoItem wallpaper(boolean isPreview) {
		AppInfoItem item = new AppInfoItem();
		item.appId = 7;
		item.name = "Jelly";
		item.packageName = PKG;
		item.description = "Jellyfish in the deep";
		item.effectDescription = "Glows when touched";
		item.previewUrl = "";
		item.previewShareUrl = server.fileUrl(PKG + ".apk");
		item.previewZipUrl = isPreview ? server.fileUrl(PKG + ".zip") : "";
		item.isPreview = isPreview;
		return item;
	}

	/** Opens the preview the way AuthorInfoItemClickListener does: prefs, then the preview action with the bundle. */
	private ActivityController<E3dPreviewActivity> open(AppInfoItem item) {
		return Robolectric.buildActivity(E3dPreviewActivity.class, previewIntent(item)).setup();
	}

	private Intent previewIntent(AppInfoItem item) {
		PrefUtils.save(app, "packageName", item.packageName);
		PrefUtils.save(app, "wallpaperName", item.name);
		PrefUtils.save(app, "previewUrl", item.previewUrl);
		PrefUtils.save(app, "previewshareUrl", item.previewShareUrl);
		PrefUtils.save(app, "isPreview", item.isPreview);
		PrefUtils.save(app, "previewZipUrl", item.previewZipUrl);
		Intent intent = new Intent("com.xw.wallpaper.free.action.PREVIEW");
		Bundle bundle = new Bundle();
		bundle.putParcelable("APP_INFO", item);
		intent.putExtra("BUNDLE", bundle);
		intent.setPackage(app.getPackageName());
		assertEquals(E3dPreviewActivity.class.getName(),
				app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return intent;
	}

	/** Plays the system download service for the download the app saved under prefKey: fetches it, reports progress, completes. */
	private void download(String prefKey, LWPPreviewActivity activity) throws Exception {
		long id = PrefUtils.get(app, prefKey, -1L);
		DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
		byte[] data = read(new URL(request.getUri().toString()).openStream());
		request.setTotalSize(data.length * 2L);
		request.setBytesSoFar(data.length);
		request.setStatus(DownloadManager.STATUS_RUNNING);
		activity.getContentResolver().notifyChange(DownloadHelper.DOWNLOADS_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(50, activity.progressStrip.progress);
		FileOutputStream out = new FileOutputStream(request.getDestination().getPath());
		out.write(data);
		out.close();
		request.setBytesSoFar(data.length * 2L);
		request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	@Test
	public void previewShowsTheWallpaperAndListsItsCommentsWithReplies() throws Exception {
		JSONObject reply = new JSONObject().put("content", "Thanks!").put("user", new JSONObject().put("name", "Author"));
		JSONObject comment = new JSONObject().put("id", 1).put("content", "Lovely").put("time", "2014-05-01")
				.put("user", new JSONObject().put("name", "Ann")).put("replies", new JSONArray().put(reply));
		AppRequests.of(server).comments.put(PKG, Arrays.asList(comment));

		final E3dPreviewActivity activity = open(wallpaper(false)).get();
		assertEquals("Jelly", activity.titleText.getText().toString());
		assertEquals("Jellyfish in the deep", text(activity, "preview_xiangqing_desc"));
		assertEquals("Glows when touched", text(activity, "preview_xiangqing_effect_desc"));

		final ListView list = (ListView) activity.findViewById(res.getId("preview_listView"));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		assertEquals(PKG, server.received("505").get(0).get("pkgName"));
		assertEquals(View.VISIBLE, activity.findViewById(res.getId("preview_pinglun")).getVisibility());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Ann", ((TextView) first.findViewById(res.getId("user"))).getText().toString());
		assertEquals(1, ((ListView) first.findViewById(res.getId("son_list"))).getAdapter().getCount());

		// no description: the placeholder text
		AppInfoItem bare = wallpaper(false);
		bare.description = "";
		assertEquals(string("wallpaper_xiangqing"), text(open(bare).get(), "preview_xiangqing_desc"));
	}

	private String text(Activity activity, String id) {
		return ((TextView) activity.findViewById(res.getId(id))).getText().toString();
	}

	@Test
	public void installDownloadsTheApkFollowsProgressInstallsItAndThenOffersStart() throws Exception {
		ActivityController<E3dPreviewActivity> controller = open(wallpaper(false));
		E3dPreviewActivity activity = controller.get();
		assertEquals(string("install"), activity.statusText.getText().toString());

		activity.statusText.performClick();
		assertEquals(string("indownload"), activity.statusText.getText().toString());
		assertEquals(View.VISIBLE, activity.progressStrip.getVisibility());
		download(PKG + "ApkDLID", activity);

		assertEquals(View.GONE, activity.progressStrip.getVisibility());
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "com.wallmaker/" + PKG + ".apk"), apk);
		assertTrue(Arrays.equals(APK, Files.readAllBytes(apk.toPath())));
		assertEquals(string("install"), activity.statusText.getText().toString());
		controller.pause().resume();
		activity.statusText.performClick();
		assertEquals(apk, new File(shadowOf(activity).getNextStartedActivity().getData().getPath()));
		AppInfoItem preview = wallpaper(false);
		preview.isPreview = true;
		open(preview);
		assertEquals(apk.getPath(), LWPPreviewActivity.previewFilePath);

		PackageInfo installed = new PackageInfo();
		installed.packageName = PKG;
		shadowOf(app.getPackageManager()).installPackage(installed);
		controller.pause().resume();
		assertEquals(string("start_wallpaper"), activity.statusText.getText().toString());
	}

	@Test(timeout = 60000)
	public void completedPreviewZipShowsTheGlPreviewAndLeavingDestroysTheRendererOnItsGlThread() throws Exception {
		Intent withoutInfo = previewIntent(wallpaper(true));
		withoutInfo.removeExtra("BUNDLE");
		ActivityController<E3dPreviewActivity> controller = Robolectric.buildActivity(E3dPreviewActivity.class, withoutInfo).setup();
		E3dPreviewActivity activity = controller.get();
		assertEquals(View.GONE, activity.glView.getVisibility());
		assertTrue(activity.surfaceReady);

		download(PKG + "ZipDLID", activity);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "3Dstore/" + PKG + ".zip").exists());
		assertEquals(View.VISIBLE, activity.glView.getVisibility());
		assertEquals(View.GONE, activity.previewImage.getVisibility());
		assertEquals(View.GONE, activity.progressBar.getVisibility());
		// the apk is still to be had
		assertEquals(string("install"), activity.statusText.getText().toString());
		activity.shareButton.performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

		// onDestroy blocks until the GL thread has run the destroy task
		controller.pause().stop().destroy();
		assertFalse(activity.surfaceReady);
		assertFalse(activity.renderWaiting);
	}

	@Test
	public void shareAndDaogouOpenTheirPagesAndThePreviewHandlerInstallsOrDropsDownloads() throws Exception {
		PrefUtils.save(app, "daogou_url", server.fileUrl("picks.html"));
		PrefUtils.save(app, "daogou_title", "Picks");
		E3dPreviewActivity activity = open(wallpaper(false)).get();
		activity.shareButton.performClick();
		assertEquals(activity.shareUrl, shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(res.getId("imageView_dougou")).performClick();
		Intent picks = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), picks.getComponent().getClassName());
		assertEquals(server.fileUrl("picks.html"), picks.getStringExtra("url"));
		assertEquals("Picks", picks.getStringExtra("title"));

		File apk = new File(Environment.getExternalStorageDirectory(), "store.apk");
		Files.write(apk.toPath(), APK);
		PrefUtils.putLong(app, apk.getPath(), 4L);
		E3dPreviewActivity.previewHandler.obtainMessage(1, apk.getPath()).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(apk, new File(shadowOf(app).getNextStartedActivity().getData().getPath()));
		assertEquals(-1L, PrefUtils.get(app, apk.getPath(), 0L));
		// a failed download is dropped
		E3dPreviewActivity.previewHandler.obtainMessage(2, apk.getPath()).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(apk.exists());
	}

	@Test
	public void appInfoDialogShowsTheAppAndOpensItsMarketLinkOrDownloadsItAndCloses() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AppInfoItem market = new AppInfoItem();
		market.description = "A store full of wallpapers";
		market.siteUrl = "market://details?id=com.example.store";
		AppInfoDialog dialog = new AppInfoDialog(host, market, new DownloadHelper(host), new Handler(), 0);
		dialog.show();
		assertEquals("A store full of wallpapers", dialog.descView.getText().toString());
		assertEquals(View.GONE, dialog.progressLayout.getVisibility());
		dialog.downloadButton.performClick();
		assertTrue(shadowOf(host).getNextStartedActivity().getData().toString().endsWith("id=com.example.store"));
		market.siteUrl = server.fileUrl("store.html");
		dialog.downloadButton.performClick();
		assertEquals(market.siteUrl, shadowOf(host).getNextStartedActivity().getDataString());
		dialog.closeButton.performClick();
		assertFalse(dialog.isShowing());

		AppInfoItem direct = new AppInfoItem();
		direct.packageName = PKG;
		direct.downloadUrl = server.fileUrl(PKG + ".apk");
		dialog = new AppInfoDialog(host, direct, new DownloadHelper(host), new Handler(), 0);
		dialog.show();
		dialog.downloadButton.performClick();
		ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, manager.getRequestCount());
		String apk = new File(new File(Environment.getExternalStorageDirectory(), AppPaths.APP_DIR_NAME), PKG + ".apk").getAbsolutePath();
		assertEquals(direct.downloadUrl, shadowOf(manager.getRequest(PrefUtils.get(app, apk, -1L))).getUri().toString());
		// no package name: the file is named as the link names it
		direct.packageName = "";
		direct.downloadUrl = server.fileUrl("other.apk");
		dialog.downloadButton.performClick();
		apk = new File(new File(apk).getParentFile(), "other.apk").getAbsolutePath();
		assertEquals(direct.downloadUrl, shadowOf(manager.getRequest(PrefUtils.get(app, apk, -1L))).getUri().toString());
	}

	@Test
	public void webActivityShowsThePageFollowsProgressClosesAndStartsFromTheApplication() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		String page = server.fileUrl("news.html");
		WebActivity.start(host, page, "News");
		WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		WebView webView = web.webView;
		assertEquals("News", web.titleView.getText().toString());
		assertEquals(page, shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, web.findViewById(res.getId("imageShare")).getVisibility());
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 60);
		assertEquals(60, web.progressBar.progress);
		// links stay inside
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page + "#more"));
		assertEquals(page + "#more", shadowOf(webView).getLastLoadedUrl());
		web.findViewById(res.getId("imageClose")).performClick();
		assertTrue(web.isFinishing());

		WebActivity.startActivity(app, page, true);
		Intent fromApp = shadowOf(app).getNextStartedActivity();
		assertTrue((fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		web = Robolectric.buildActivity(WebActivity.class, fromApp).setup().get();
		assertEquals(page, shadowOf(web.webView).getLastLoadedUrl());
	}

	@Test
	public void webDownloadLinkFetchesAndOpensTheFileOrSaysTheFetchFailed() throws Exception {
		server.files.put("guide.pdf", "pdf bytes".getBytes());
		final WebActivity web = Robolectric.buildActivity(WebActivity.class,
				new Intent(app, WebActivity.class).putExtra("url", server.fileUrl("index.html"))).setup().get();
		shadowOf(web.webView).getDownloadListener().onDownloadStart(server.fileUrl("guide.pdf"), "", "", "application/pdf", 9);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).peekNextStartedActivity() != null;
			}
		});
		assertTrue(ShadowToast.showedToast(string("downloading")));
		Intent open = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/pdf", open.getType());
		File saved = new File(open.getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "guide.pdf"), saved);
		assertEquals("pdf bytes", new String(Files.readAllBytes(saved.toPath())));

		shadowOf(web.webView).getDownloadListener().onDownloadStart(server.fileUrl("gone.pdf"), "", "", "application/pdf", 9);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(string("no_internet"));
			}
		});
		assertEquals(0, web.downloadCount);

		// the connection drops partway: a failure, nothing is opened
		final ServerSocket cut = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try (Socket s = cut.accept()) {
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\npart".getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		ShadowToast.reset();
		shadowOf(web.webView).getDownloadListener().onDownloadStart("http://127.0.0.1:" + cut.getLocalPort() + "/cut.pdf", "", "", "application/pdf", 100);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(string("no_internet")) || shadowOf(web).peekNextStartedActivity() != null;
			}
		});
		assertNull(shadowOf(web).getNextStartedActivity());
		cut.close();
	}
}
