package com.xw.wallpaper.free;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;

import com.xw.utils.ResourceHelper;

public class E3dMainPreviewActivity extends FragmentActivity {

	public DrawerLayout drawerLayout;
	protected ResourceHelper resourceHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resourceHelper = ResourceHelper.getInstance(getApplicationContext());
		setContentView(resourceHelper.getLayoutId("easy3d_main_preview"));
		drawerLayout = (DrawerLayout) findViewById(resourceHelper.getViewId("drawer_layout"));
	}
}
