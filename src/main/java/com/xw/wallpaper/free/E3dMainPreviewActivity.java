package com.xw.wallpaper.free;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;

import com.easy3d.core.JellyFishGLSurfaceView20;
import com.easy3d.core.JellyFishRenderer;
import com.xw.render.WallpaperWrapper;
import com.xw.utils.AppConstants;
import com.xw.utils.ResourceHelper;
import com.xw.wallpaper.fragment.PersonCenterFragment;

public class E3dMainPreviewActivity extends FragmentActivity {

	public DrawerLayout drawerLayout;
	protected JellyFishGLSurfaceView20 glView;
	protected JellyFishRenderer renderer;
	protected ResourceHelper resourceHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resourceHelper = ResourceHelper.getInstance(getApplicationContext());
		setContentView(resourceHelper.getLayoutId("easy3d_main_preview"));
		drawerLayout = (DrawerLayout) findViewById(resourceHelper.getViewId("drawer_layout"));
		glView = (JellyFishGLSurfaceView20) findViewById(resourceHelper.getViewId("surfaceview"));
		renderer = new JellyFishRenderer(new WallpaperWrapper(this, new Handler(), true));
		glView.attachRenderer(renderer);
		glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		getSupportFragmentManager().beginTransaction()
				.replace(resourceHelper.getViewId("left_drawer"), new PersonCenterFragment()).commit();
		// the floating logo shows while the settings' switch is on
		if (getSharedPreferences(AppConstants.keyPreferencesUser, MODE_PRIVATE).getBoolean(AppConstants.keyFloatLogoCheck, false)) {
			startService(new Intent(this, ElephantService.class));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		renderer.setParameter(JellyFishRenderer.PARAM_PAUSE, "", renderer.mNativeClassId);
		glView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();
		renderer.setParameter(JellyFishRenderer.PARAM_RESUME, "", renderer.mNativeClassId);
	}

	@Override
	protected void onDestroy() {
		glView.queueEvent(new Runnable() {
			@Override
			public void run() {
				renderer.onSurfaceDestroyed();
			}
		});
		super.onDestroy();
	}
}
