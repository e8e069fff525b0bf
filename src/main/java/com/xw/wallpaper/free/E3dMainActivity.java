package com.xw.wallpaper.free;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.xw.datadroid.RequestFactory;
import com.xw.datadroid.XWRequestManager;
import com.xw.utils.AppConstants;
import com.xw.utils.DownloadHelper;
import com.xw.utils.ImageHelper;
import com.xw.wallpaper.model.AppInfoItem;

public class E3dMainActivity extends E3dMainPreviewActivity implements XWRequestManager.RequestListener {

	static DownloadHelper downloadHelper;
	Dialog dialog;
	Handler handler;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		handler = new MainMessageHandler(this);
		downloadHelper = new DownloadHelper(this);
		downloadHelper.registerCompleteReceiver();
		downloadHelper.registerChangeObserver();
		XWRequestManager.getInstance(this).execute(RequestFactory.createDialogRequest(AppConstants.typeOne), this);
	}

	@Override
	protected void onDestroy() {
		downloadHelper.unregisterCompleteReceiver();
		downloadHelper.unregisterChangeObserver();
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onRequestSuccess(Request request, Bundle resultData) {
		AppInfoItem item = resultData.getParcelable(RequestFactory.APP_DETAIL);
		if (item != null && !isFinishing()) {
			showDialog(item);
		}
	}

	@Override
	public void onRequestFailed(Request request, Bundle resultData, int errorCode) {
	}

	private void showDialog(AppInfoItem item) {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(resourceHelper.getLayoutId("easy3d_main_dialog"));
		ImageHelper.getInstance(this).loadImage(item.imageUrl, (ImageView) dialog.findViewById(resourceHelper.getViewId("imageView1")));
		((TextView) dialog.findViewById(resourceHelper.getViewId("dialog_desc"))).setText(item.description);
		View.OnClickListener listener = new MainDialogClickListener(this, item);
		dialog.findViewById(resourceHelper.getViewId("dialog_btn_ok")).setOnClickListener(listener);
		dialog.findViewById(resourceHelper.getViewId("dialog_close")).setOnClickListener(listener);
		dialog.show();
	}
}
