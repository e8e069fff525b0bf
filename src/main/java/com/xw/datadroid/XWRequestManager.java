package com.xw.datadroid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.foxykeep.datadroid.requestmanager.Request;
import com.idddx.sdk.dynamic.service.thrift.ErrCode;
import com.pelbelia.dynamic.sdk.HttpRequestUtil;
import com.pelbelia.dynamic.sdk.utils.URLUtils;
import com.xw.wallpaper.model.AppInfoItem;
import com.xw.wallpaper.model.CommentInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs a Request against the content server off the main thread and answers its listener on the main thread.
 */
public class XWRequestManager {

	private static final String TAG = "XWRequestManager";

	public static final int ERROR_CONNECTION = 1;

	public interface RequestListener {
		void onRequestSuccess(Request request, Bundle resultData);

		void onRequestFailed(Request request, Bundle resultData, int errorCode);
	}

	/** Answer keys whose objects become these models in the result Bundle. */
	private static final Map<String, Class<?>> MODELS = new HashMap<String, Class<?>>();
	static {
		MODELS.put(RequestFactory.APP_COMMENTS, CommentInfo.class);
		MODELS.put(RequestFactory.APP_LIST, AppInfoItem.class);
		MODELS.put(RequestFactory.APP_DETAIL, AppInfoItem.class);
		MODELS.put(RequestFactory.APP_STORE_DETAIL, AppInfoItem.class);
		MODELS.put(RequestFactory.DESIGNER_PRODUCT, AppInfoItem.class);
	}

	private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, TAG);
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private XWRequestManager(Context context) {
		this.context = context;
	}

	public static XWRequestManager getInstance(Context context) {
		return new XWRequestManager(context.getApplicationContext());
	}

	public void execute(final Request request, final RequestListener listener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bundle resultData = null;
				try {
					String response = HttpRequestUtil.doGetRequest(getUrl(request));
					if (!TextUtils.isEmpty(response)) {
						resultData = toBundle(new JSONObject(response));
						if (request.getRequestType() == RequestFactory.REQUEST_SPLASH
								&& resultData.getInt(RequestFactory.ERR_CODE) == ErrCode.OK.getValue()) {
							saveSplash(resultData);
						}
					}
				} catch (Exception e) {
					Log.w(TAG, "request " + request.getRequestType() + " failed", e);
				}
				final Bundle result = resultData;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							listener.onRequestSuccess(request, result);
						} else {
							listener.onRequestFailed(request, null, ERROR_CONNECTION);
						}
					}
				});
			}
		});
	}

	private String getUrl(Request request) {
		Map<String, String> params = URLUtils.getBasicInformation(context, String.valueOf(request.getRequestType()));
		Bundle requestParams = request.getParams();
		for (String key : requestParams.keySet()) {
			params.put(key, String.valueOf(requestParams.get(key)));
		}
		params.put("sk", URLUtils.getSk(params));
		return URLUtils.getFullURLAfterEncode(params);
	}

	private void saveSplash(Bundle resultData) {
		SharedPreferences.Editor editor = context.getSharedPreferences("splash", Activity.MODE_PRIVATE).edit();
		editor.putString("splash_url", resultData.getString("splash_url"));
		editor.putString("start_time", resultData.getString("start_time"));
		editor.putString("end_time", resultData.getString("end_time"));
		editor.commit();
	}

	private static Bundle toBundle(JSONObject json) throws Exception {
		Bundle bundle = new Bundle();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.get(key);
			if (value instanceof JSONArray) {
				JSONArray array = (JSONArray) value;
				ArrayList<Parcelable> list = new ArrayList<Parcelable>();
				for (int i = 0; i < array.length(); i++) {
					list.add(toParcelable(key, array.getJSONObject(i)));
				}
				bundle.putParcelableArrayList(key, list);
			} else if (value instanceof JSONObject) {
				bundle.putParcelable(key, toParcelable(key, (JSONObject) value));
			} else if (value instanceof Integer) {
				bundle.putInt(key, (Integer) value);
			} else if (value instanceof Long) {
				bundle.putLong(key, (Long) value);
			} else {
				bundle.putString(key, String.valueOf(value));
			}
		}
		return bundle;
	}

	private static Parcelable toParcelable(String key, JSONObject json) throws Exception {
		Class<?> model = MODELS.get(key);
		return model == null ? toBundle(json) : (Parcelable) fill(model.newInstance(), json);
	}

	/** Sets the model's public fields from the same-named values of the answer. */
	private static Object fill(Object item, JSONObject json) throws Exception {
		for (Field field : item.getClass().getFields()) {
			String name = field.getName();
			if (!json.has(name)) {
				continue;
			}
			Class<?> type = field.getType();
			if (type == long.class) {
				field.setLong(item, json.getLong(name));
			} else if (type == int.class) {
				field.setInt(item, json.getInt(name));
			} else if (type == boolean.class) {
				field.setBoolean(item, json.getBoolean(name));
			} else if (type == String.class) {
				field.set(item, json.getString(name));
			} else if (List.class.isAssignableFrom(type)) {
				JSONArray array = json.getJSONArray(name);
				List list = (List) field.get(item);
				for (int i = 0; i < array.length(); i++) {
					list.add(fill(item.getClass().newInstance(), array.getJSONObject(i)));
				}
			} else {
				fill(field.get(item), json.getJSONObject(name));
			}
		}
		return item;
	}
}
