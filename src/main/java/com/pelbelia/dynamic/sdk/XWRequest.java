package com.pelbelia.dynamic.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelbelia.dynamic.sdk.utils.MLog;

/**
 * 异步GET请求，结果在主线程回调
 */
public class XWRequest {

	public interface IResponseListener {
		void onResponseSuccessed(String url, String response);

		void onResponseFailed(String url);
	}

	private final String url;
	private final IResponseListener listener;
	private volatile boolean canceled = false;

	public XWRequest(String url, IResponseListener listener) {
		this.url = url;
		this.listener = listener;
	}

	public void executeGet() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = "";
				try {
					response = HttpRequestUtil.doGetRequest(url);
				} catch (Exception e) {
					MLog.w("XWRequest ****** " + e);
				}
				deliver(response);
			}
		}).start();
	}

	private void deliver(final String response) {
		if (canceled || listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (canceled) {
					return;
				}
				if (TextUtils.isEmpty(response)) {
					listener.onResponseFailed(url);
				} else {
					listener.onResponseSuccessed(url, response);
				}
			}
		});
	}

	public void cancel() {
		canceled = true;
	}
}
