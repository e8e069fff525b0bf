package com.xw.wallpaper.free;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.xw.datadroid.RequestFactory;
import com.xw.utils.AppUtils;
import com.xw.utils.DownloadHelper;
import com.xw.utils.ResourceHelper;
import com.xw.wallpaper.model.AppInfoItem;

public class E3dAboutActivity extends BaseTitleActivity {

	ResourceHelper resourceHelper;
	String appStoreUrl = "";
	String appStorePkgName = "com.android.myshare";
	AppInfoItem appInfo = new AppInfoItem();
	DownloadHelper downloadHelper;

	@Override
	protected void initData() {
		resourceHelper = ResourceHelper.getInstance(getApplicationContext());
		setContentView(resourceHelper.getLayoutId("easy3d_about"));
		appInfo.packageName = appStorePkgName;
		downloadHelper = new DownloadHelper(this);
		downloadHelper.registerCompleteReceiver();
		downloadHelper.registerChangeObserver();
	}

	@Override
	protected void initViews() {
		titleText.setText(resourceHelper.getStringId("about_title"));
		backButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.GONE);
		((TextView) findViewById(resourceHelper.getViewId("about_version"))).setText(AppUtils.getVersionName(this));
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		View.OnClickListener listener = new AboutClickListener(this);
		findViewById(resourceHelper.getViewId("download_myshare")).setOnClickListener(listener);
		findViewById(resourceHelper.getViewId("info")).setOnClickListener(listener);
		findViewById(resourceHelper.getViewId("xiangwen_link")).setOnClickListener(listener);
		findViewById(resourceHelper.getViewId("attention_weixin")).setOnClickListener(listener);
	}

	@Override
	protected void onAfterInit() {
		sendRequest(RequestFactory.createRequest504());
	}

	@Override
	protected void onRequestSuccess(Request request, Bundle resultData) {
		AppInfoItem item = resultData.getParcelable(RequestFactory.APP_STORE_DETAIL);
		if (item != null) {
			appInfo = item;
			appStoreUrl = item.siteUrl;
			appStorePkgName = item.packageName;
		}
	}

	@Override
	protected void onDestroy() {
		downloadHelper.unregisterCompleteReceiver();
		downloadHelper.unregisterChangeObserver();
		super.onDestroy();
	}
}
