package com.xw.wallpaper.free;

import android.os.Bundle;
import android.view.View;

import com.foxykeep.datadroid.requestmanager.Request;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.xw.adapter.GridImageAdapter;
import com.xw.datadroid.RequestFactory;
import com.xw.utils.AppConstants;
import com.xw.utils.AppUtils;
import com.xw.utils.ResourceHelper;

import java.util.ArrayList;

public class AuthorInfoActivity extends BaseTitleActivity {

	String previewAction = "com.xw.wallpaper.free.action.PREVIEW";
	GridImageAdapter adapter;
	private ArrayList items = new ArrayList();
	private ResourceHelper resourceHelper;
	private int designerId;

	@Override
	protected void initData() {
		resourceHelper = ResourceHelper.getInstance(getApplicationContext());
		setContentView(resourceHelper.getLayoutId("easy3d_author_info"));
		designerId = getIntent().getIntExtra(AppConstants.keyDesignerId, 0);
	}

	@Override
	protected void initViews() {
		titleText.setText(resourceHelper.getStringId("author_title"));
		backButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.GONE);
		PullToRefreshGridView gridView = (PullToRefreshGridView) findViewById(resourceHelper.getViewId("gridview"));
		adapter = new GridImageAdapter(this, 0, null, gridView, items, 0, 0);
		int itemWidth = AppUtils.getScreenSize(this).x / 3;
		adapter.setItemSize(itemWidth, itemWidth * 3 / 2);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AuthorInfoItemClickListener(this));
	}

	@Override
	protected void onAfterInit() {
		sendRequest(RequestFactory.createDesignerPagedRequest(designerId, 0));
	}

	@Override
	protected void onRequestSuccess(Request request, Bundle resultData) {
		ArrayList products = resultData.getParcelableArrayList(RequestFactory.APP_LIST);
		if (products != null) {
			items.addAll(products);
			adapter.notifyDataSetChanged();
		}
	}
}
