package com.xw.wallpaper.free;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.pelbelia.lock.lockscreen.LockActions;
import com.xw.datadroid.XWRequestManager;
import com.xw.utils.ResourceHelper;

/**
 * The floating logo: a draggable animated view over other apps; a tap opens the app.
 */
public class ElephantService extends Service implements XWRequestManager.RequestListener {
	View floatView;
	final Rect visibleFrame = new Rect();
	float rawX;
	float rawY;
	float touchX;
	float touchY;
	float downRawX;
	float downRawY;
	int touchSlop;
	AnimationDrawable player;
	ServiceRestartHandler restartHandler;
	long restartDelay = 5000L;
	WindowManager windowManager;
	WindowManager.LayoutParams params;
	private final BroadcastReceiver floatReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			floatView.setVisibility(intent.getBooleanExtra("isFolat", false) ? View.VISIBLE : View.GONE);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		ResourceHelper resourceHelper = ResourceHelper.getInstance(this);
		touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		floatView = LayoutInflater.from(this).inflate(resourceHelper.getLayout("elephant_float_view"), null);
		player = (AnimationDrawable) ((ImageView) floatView.findViewById(resourceHelper.getId("elephant_logo"))).getDrawable();
		floatView.setOnTouchListener(new ServiceTouchListener(this));
		params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		windowManager.addView(floatView, params);
		player.start();
		restartHandler = new ServiceRestartHandler(this);
		restartHandler.sendEmptyMessageDelayed(0, restartDelay);
		registerReceiver(floatReceiver, new IntentFilter(getPackageName() + LockActions.FLOAT_WINDOW_ACTION));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(floatReceiver);
		restartHandler.removeMessages(0);
		player.stop();
		windowManager.removeView(floatView);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	void updateViewPosition() {
		params.x = (int) (rawX - touchX);
		params.y = (int) (rawY - touchY);
		windowManager.updateViewLayout(floatView, params);
	}

	// Docks the view at the nearer side of the screen
	void onDragEnd() {
		int width = getResources().getDisplayMetrics().widthPixels;
		params.x = (params.x + floatView.getWidth() / 2 < width / 2) ? 0 : width - floatView.getWidth();
		windowManager.updateViewLayout(floatView, params);
	}

	void onViewClicked() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	void sendRequest(Request request) {
		XWRequestManager.getInstance(this).execute(request, this);
	}

	@Override
	public void onRequestSuccess(Request request, Bundle resultData) {
	}

	@Override
	public void onRequestFailed(Request request, Bundle resultData, int errorCode) {
	}
}
