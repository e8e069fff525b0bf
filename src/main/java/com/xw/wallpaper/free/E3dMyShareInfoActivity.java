package com.xw.wallpaper.free;

import android.view.View;

import com.xw.utils.ResourceHelper;

public class E3dMyShareInfoActivity extends BaseTitleActivity {

	@Override
	protected void initData() {
		setContentView(ResourceHelper.getInstance(getApplicationContext()).getLayoutId("easy3d_myshare_info"));
	}

	@Override
	protected void initViews() {
		titleText.setText(ResourceHelper.getInstance(context).getStringId("myshare_info_title"));
		backButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.GONE);
	}
}
