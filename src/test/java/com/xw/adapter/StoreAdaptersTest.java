package com.xw.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.idddx.sdk.dynamic.service.thrift.BannerAction;
import com.pelbelia.dynamic.sdk.utils.DynamicConfigration;
import com.xw.utils.DownloadHelper;
import com.xw.utils.PrefUtils;
import com.xw.utils.ResourceHelper;
import com.xw.view.XWProgressBar;
import com.xw.wallpaper.free.LegacyDownloads;
import com.xw.wallpaper.free.WebActivity;
import com.xw.wallpaper.model.AppInfoItem;
import com.xw.wallpaper.model.BannerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cellserver.CellServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { LegacyDownloads.Manager.class, LegacyDownloads.Request.class })
public class StoreAdaptersTest {

	CellServer server;
	Activity activity;
	DownloadHelper helper;
	DownloadManager dm;
	ResourceHelper res;
	File external;

	@Before
	public void setUp() {
		server = CellServer.start();
		DynamicConfigration.getInstance().setApiUrl(server.url());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		helper = new DownloadHelper(activity);
		dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		res = ResourceHelper.getInstance(activity);
		external = Environment.getExternalStorageDirectory();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static AppInfoItem item(String packageName, String url) {
		AppInfoItem item = new AppInfoItem();
		item.packageName = packageName;
		item.name = packageName;
		item.appName = packageName;
		item.downloadUrl = url;
		return item;
	}

	static ArrayList list(Object... items) {
		ArrayList list = new ArrayList();
		for (Object o : items) {
			list.add(o);
		}
		return list;
	}

	void install(String packageName) throws Exception {
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		pm.installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	File file(String path, int length) throws Exception {
		File f = new File(external, path);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[length]);
		out.close();
		return f;
	}

	String string(String name) {
		return activity.getString(res.getStringId(name));
	}

	Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	void assertInstallStarted(File apk) {
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(apk), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}

	void assertLaunched(String packageName) {
		assertEquals(packageName, started().getComponent().getPackageName());
	}

	long onlyDownloadId() {
		Cursor c = dm.query(new DownloadManager.Query());
		assertEquals(1, c.getCount());
		c.moveToFirst();
		long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
		c.close();
		return id;
	}

	void progress(long id, int status, long soFar) {
		ShadowDownloadManager.ShadowRequest r = shadowOf(shadowOf(dm).getRequest(id));
		r.setStatus(status);
		r.setBytesSoFar(soFar);
		r.setTotalSize(100);
		helper.queryStatus(activity, id);
		shadowOf(Looper.getMainLooper()).idle();
	}

	XWProgressBar appRow(AppListAdapter adapter, int position) {
		adapter.getView(position, null, adapter.listView);
		return ((AppViewHolder) adapter.holders.get(position)).progressBar;
	}

	@Test
	public void appListRowShowsStartInstallOrDownloadByState() throws Exception {
		install("com.a.installed");
		File saved = file("com.sampleapps/com.a.saved.apk", 10);
		AppListAdapter adapter = new AppListAdapter(activity, helper, new ListView(activity),
				list(item("com.a.installed", "http://127.0.0.1/a.apk"), item("com.a.saved", "http://127.0.0.1/b.apk"),
						item("com.a.fresh", "http://127.0.0.1/c.apk")));

		XWProgressBar start = appRow(adapter, 0);
		XWProgressBar installRow = appRow(adapter, 1);
		assertEquals(string("start_wallpaper"), start.label);
		assertEquals(string("install_apk"), installRow.label);
		assertEquals(string("download"), appRow(adapter, 2).label);
		// a longer list whose last row is asked for first
		adapter.setItems(list(item("com.a.installed", ""), item("com.a.saved", ""), item("com.a.fresh", ""), item("com.a.more", ""), item("com.a.last", "")));
		assertEquals(string("download"), appRow(adapter, 4).label);

		start.performClick();
		assertLaunched("com.a.installed");
		installRow.performClick();
		assertInstallStarted(saved);
		assertEquals(0, shadowOf(dm).getRequestCount());
	}

	@Test
	public void appListDownloadTapEnqueuesAndHandlerUpdatesRowThenInstalls() throws Exception {
		String url = server.fileUrl("fresh.apk");
		AppListAdapter adapter = new AppListAdapter(activity, helper, new ListView(activity),
				list(item("com.a.fresh", url)));
		XWProgressBar bar = appRow(adapter, 0);

		bar.performClick();
		long id = onlyDownloadId();
		DownloadManager.Request request = shadowOf(dm).getRequest(id);
		File apk = new File(external, "com.sampleapps/com.a.fresh.apk");
		assertEquals(url, shadowOf(request).getUri().toString());
		assertEquals(Uri.fromFile(apk), shadowOf(request).getDestination());
		assertEquals("0%", bar.label);
		assertEquals(1, ((AppItemState) adapter.states.get(0)).state);

		progress(id, DownloadManager.STATUS_RUNNING, 40);
		assertEquals("40%", bar.label);
		assertEquals(40, bar.progress);
		assertEquals(40, ((AppItemState) adapter.states.get(0)).progress);

		progress(id, DownloadManager.STATUS_SUCCESSFUL, 100);
		assertEquals(string("install_apk"), bar.label);
		assertEquals(100, bar.progress);
		assertEquals(2, ((AppItemState) adapter.states.get(0)).state);
		assertInstallStarted(apk);
	}

	@Test
	public void adsClickOpensMarketDownloadsInstallsOrLaunches() throws Exception {
		install("com.b.installed");
		File saved = file("com.samplevendor/com.b.saved.apk", 10);
		String url = server.fileUrl("ads.apk");
		AdsAppListAdapter ads = new AdsAppListAdapter(activity, helper,
				list(item("com.b.market", "market://details?id=com.b.market"), item("com.b.fresh", url),
						item("com.b.saved", url), item("com.b.installed", url)));
		final int[] stops = new int[1];
		ads.setStopListener(new StopWhenOnClick() {
			public void onClick() {
				stops[0]++;
			}
		});
		// an apk that does not parse is dropped and its row offers the download again
		assertFalse(saved.exists());
		assertEquals(string("download"), holder(ads, 2).downloadText.getText().toString());
		assertEquals(string("start_apk"), holder(ads, 3).downloadText.getText().toString());

		holder(ads, 0).progressBar.performClick();
		assertEquals(1, stops[0]);
		Intent market = started();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.b.market", market.getDataString());

		XWProgressBar fresh = holder(ads, 1).progressBar;
		fresh.performClick();
		long id = onlyDownloadId();
		assertEquals(url, shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
		assertEquals(id, PrefUtils.getLong(activity, "com.b.freshApkDLID", -1));
		assertEquals("0%", holder(ads, 1).downloadText.getText().toString());
		assertEquals(1, ((DownloadState) ads.states.get(1)).state);
		assertFalse(fresh.hasOnClickListeners());

		file("com.samplevendor/com.b.saved.apk", 10);
		holder(ads, 2).progressBar.performClick();
		assertInstallStarted(saved);

		holder(ads, 3).progressBar.performClick();
		assertLaunched("com.b.installed");
		shadowOf(activity.getPackageManager()).removeActivity(new ComponentName("com.b.installed", "com.b.installed.Main"));
		shadowOf(activity.getPackageManager()).removePackage("com.b.installed");
		holder(ads, 3).progressBar.performClick();
		assertNull(started());
		assertEquals(string("apknotfound"), ShadowToast.getTextOfLatestToast());
		assertEquals(string("download"), holder(ads, 3).downloadText.getText().toString());
		assertEquals(3, stops[0]);
	}

	@Test
	public void adsPagerTakesNoFewOrNewApps() {
		ViewPager pager = new ViewPager(activity);
		pager.setAdapter(new AdsAppListAdapter(activity, helper, list()));
		activity.setContentView(pager);
		shadowOf(Looper.getMainLooper()).idle();
		AdsAppListAdapter ads = new AdsAppListAdapter(activity, helper, list(item("com.f.one", ""), item("com.f.two", "")));
		pager.setAdapter(ads);
		shadowOf(Looper.getMainLooper()).idle();
		pager.setCurrentItem(1, false);
		assertEquals(2, pager.getChildCount());

		ads.setItems(list(item("com.f.one", ""), item("com.f.two", ""), item("com.f.three", "")));
		assertEquals("com.f.three", holder(ads, 2).nameText.getText().toString());
		assertEquals(0, ((DownloadState) ads.states.get(2)).state);
	}

	ItemViewHolder holder(AdsAppListAdapter ads, int position) {
		return (ItemViewHolder) ads.holders.get(position);
	}

	BannerInfo banner(int action, String packageName, String url) {
		BannerInfo b = new BannerInfo();
		b.action = action;
		b.packageName = packageName;
		b.url = url;
		b.title = "Banner " + packageName;
		return b;
	}

	void clickBanner(BannerInfo b) {
		BannerPagerAdapter adapter = new BannerPagerAdapter(activity, list(b), helper, new Handler());
		((View) adapter.instantiateItem(new FrameLayout(activity), 0)).performClick();
	}

	@Test
	public void bannerClickBrowsesOpensMarketLaunchesDownloadsOrInstalls() throws Exception {
		int download = BannerAction.DOWNLOAD.getValue();
		clickBanner(banner(BannerAction.BROWSE.getValue(), "", "http://127.0.0.1/page"));
		Intent web = started();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1/page", web.getStringExtra("url"));
		assertEquals("Banner ", web.getStringExtra("title"));

		// a tap acts on its own banner, not on the page the pager built last
		BannerPagerAdapter pages = new BannerPagerAdapter(activity, list(banner(BannerAction.BROWSE.getValue(), "", "http://127.0.0.1/one"),
				banner(BannerAction.BROWSE.getValue(), "", "http://127.0.0.1/two")), helper, new Handler());
		View first = (View) pages.instantiateItem(new FrameLayout(activity), 0);
		pages.instantiateItem(new FrameLayout(activity), 1);
		first.performClick();
		assertEquals("http://127.0.0.1/one", started().getStringExtra("url"));

		clickBanner(banner(download, "com.c.market", "market://details?id=com.c.market"));
		assertEquals("market://details?id=com.c.market", started().getDataString());

		install("com.c.installed");
		clickBanner(banner(download, "com.c.installed", "http://127.0.0.1/i.apk"));
		assertLaunched("com.c.installed");
		assertEquals("com.c.installed", PrefUtils.get(activity, "appStorePkgName", null));

		String url = server.fileUrl("banner.apk");
		File apk = new File(external, "com.sampleapps/com.c.fresh.apk");
		clickBanner(banner(download, "com.c.fresh", url));
		long id = onlyDownloadId();
		assertEquals(Uri.fromFile(apk), shadowOf(shadowOf(dm).getRequest(id)).getDestination());
		assertEquals(id, PrefUtils.getLong(activity, apk.getAbsolutePath(), -1));
		assertNull(started());

		// a partial file waits; a whole one is installed and its download id forgotten
		BannerInfo whole = banner(download, "com.c.fresh", url);
		whole.fileSize = 8;
		file("com.sampleapps/com.c.fresh.apk", 5);
		clickBanner(whole);
		assertNull(started());
		file("com.sampleapps/com.c.fresh.apk", 8);
		clickBanner(whole);
		assertInstallStarted(apk);
		assertEquals(-1, PrefUtils.getLong(activity, apk.getAbsolutePath(), 0));
	}

	@Test
	public void gridShowsNameAndHotOrNewBadge() {
		AppInfoItem hot = item("com.d.hot", "");
		hot.isHot = true;
		hot.isNew = true;
		AppInfoItem fresh = item("com.d.new", "");
		fresh.isNew = true;
		AppInfoItem plain = item("com.d.plain", "");
		PullToRefreshGridView gridView = new PullToRefreshGridView(activity);
		GridImageAdapter grid = new GridImageAdapter(activity, 0, helper, gridView, list(hot, fresh, plain), 0, 0);

		View hotView = grid.getView(0, null, gridView);
		GridViewHolder h = (GridViewHolder) hotView.getTag();
		assertEquals("com.d.hot", h.nameView.getText().toString());
		assertEquals(View.VISIBLE, h.badge.getVisibility());
		assertEquals(res.getDrawableId("hot"), shadowOf(h.badge.getDrawable()).getCreatedFromResId());

		GridViewHolder n = (GridViewHolder) grid.getView(1, null, gridView).getTag();
		assertEquals(View.VISIBLE, n.badge.getVisibility());
		assertEquals(res.getDrawableId("new_wallpaper"), shadowOf(n.badge.getDrawable()).getCreatedFromResId());

		// a recycled row takes the new item's name and drops the old badge
		assertTrue(grid.getView(2, hotView, gridView) == hotView);
		assertEquals("com.d.plain", h.nameView.getText().toString());
		assertEquals(View.GONE, h.badge.getVisibility());
	}
}
