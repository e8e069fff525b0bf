package com.xw.wallpaper.free;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.xw.datadroid.XWRequestManager;
import com.xw.utils.ResourceHelper;

public abstract class BaseTitleActivity extends FragmentActivity {

	protected Context context;
	protected Activity activity;

	protected TextView titleText;
	protected View backButton;
	protected View shareButton;

	private final XWRequestManager.RequestListener requestListener = new XWRequestManager.RequestListener() {
		@Override
		public void onRequestSuccess(Request request, Bundle resultData) {
			BaseTitleActivity.this.onRequestSuccess(request, resultData);
		}

		@Override
		public void onRequestFailed(Request request, Bundle resultData, int errorCode) {
			BaseTitleActivity.this.onRequestFailed(request, resultData, errorCode);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;
		onInit();
		onInitViews();
		initListeners();
		setupDownloads();
		onShowViews();
		onAfterInit();
	}

	public void onInit() {
		initData();
	}

	protected void initData() {
	}

	protected void onInitViews() {
		ResourceHelper resourceHelper = ResourceHelper.getInstance(context);
		titleText = (TextView) findViewById(resourceHelper.getViewId("titleText"));
		backButton = findViewById(resourceHelper.getViewId("backButton"));
		shareButton = findViewById(resourceHelper.getViewId("shareButton"));
		initViews();
	}

	protected void initViews() {
	}

	protected void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void setupDownloads() {
	}

	protected void onShowViews() {
	}

	protected void onAfterInit() {
	}

	protected void sendRequest(Request request) {
		XWRequestManager.getInstance(context).execute(request, requestListener);
	}

	protected void onRequestSuccess(Request request, Bundle resultData) {
	}

	protected void onRequestFailed(Request request, Bundle resultData, int errorCode) {
	}
}
