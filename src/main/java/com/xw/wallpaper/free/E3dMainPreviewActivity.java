package com.xw.wallpaper.free;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;

public class E3dMainPreviewActivity extends FragmentActivity {

	public DrawerLayout drawerLayout;
}
