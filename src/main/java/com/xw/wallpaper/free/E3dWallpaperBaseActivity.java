package com.xw.wallpaper.free;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;

import com.foxykeep.datadroid.requestmanager.Request;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.xw.adapter.GridImageAdapter;
import com.xw.datadroid.RequestFactory;
import com.xw.datadroid.XWRequestManager;
import com.xw.utils.AppUtils;
import com.xw.utils.ResourceHelper;
import com.xw.wallpaper.fragment.PersonCenterFragment;
import com.xw.wallpaper.model.AppInfoItem;

import java.util.ArrayList;

public class E3dWallpaperBaseActivity extends FragmentActivity implements XWRequestManager.RequestListener {

	public DrawerLayout drawerLayout;
	private GridImageAdapter adapter;
	private ArrayList serverWallpapers = new ArrayList();
	private boolean showingMine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourceHelper resourceHelper = ResourceHelper.getInstance(getApplicationContext());
		setContentView(resourceHelper.getLayoutId("easy3d_wallpaper_base"));
		drawerLayout = (DrawerLayout) findViewById(resourceHelper.getViewId("drawer_layout"));
		PullToRefreshGridView gridView = (PullToRefreshGridView) findViewById(resourceHelper.getViewId("gridview"));
		adapter = new GridImageAdapter(this, 0, null, gridView, null, 0, 0);
		int itemWidth = AppUtils.getScreenSize(this).x / 3;
		adapter.setItemSize(itemWidth, itemWidth * 3 / 2);
		gridView.setAdapter(adapter);
		getSupportFragmentManager().beginTransaction()
				.replace(resourceHelper.getViewId("left_drawer"), new PersonCenterFragment()).commit();
		XWRequestManager.getInstance(this).execute(RequestFactory.createPagedRequest15(0, 30), this);
		showMyWallpapers(getIntent().getBooleanExtra("myWallpaper", false));
	}

	public void showMyWallpapers(boolean mine) {
		showingMine = mine;
		adapter.setItems(mine ? getInstalledWallpapers() : serverWallpapers);
		adapter.notifyDataSetChanged();
	}

	// The live wallpapers installed on this device
	private ArrayList getInstalledWallpapers() {
		ArrayList items = new ArrayList();
		PackageManager pm = getPackageManager();
		for (ResolveInfo info : pm.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), 0)) {
			AppInfoItem item = new AppInfoItem();
			item.packageName = info.serviceInfo.packageName;
			item.name = info.loadLabel(pm).toString();
			items.add(item);
		}
		return items;
	}

	@Override
	public void onRequestSuccess(Request request, Bundle resultData) {
		ArrayList list = resultData.getParcelableArrayList(RequestFactory.APP_LIST);
		if (list != null) {
			serverWallpapers.addAll(list);
			if (!showingMine) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRequestFailed(Request request, Bundle resultData, int errorCode) {
	}
}
