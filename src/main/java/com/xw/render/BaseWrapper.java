/*
 * Base renderer wrapper for a live wallpaper scene that adds stat reporting, download handling and
 * audio and surface helpers on top of DynamicBaseWrapper. A download-over broadcast receiver is
 * registered when the GL surface is created and unregistered when it is destroyed. Display stat
 * requests are kept in requests and cancelled on surface destruction or scene reload. Replies pass
 * through ResponseHandler, which hands tracked requests to the subclass and parses click-report
 * replies itself. Download listeners keep progress notifications in notifications, keyed by
 * task.a(), and finish by installing, scanning or reporting the file.
 */
package com.xw.render;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.easy3d.core.JellyFishNativeWrapper;
import com.easy3d.core.audio.AudioController;
import com.easy3d.core.wallpaper.E3dLiveWallpaperService;
import com.pelbelia.dynamic.sdk.XWRequest;
import com.pelbelia.dynamic.sdk.utils.DynamicPrefers;
import com.pelbelia.dynamic.sdk.utils.DynamicResourceUtil;
import com.pelbelia.dynamic.sdk.utils.MLog;
import com.pelbelia.dynamic.sdk.utils.URLUtils;
import com.pelbelia.dynamic.wrapper.DynamicBaseWrapper;
import com.pelbelia.lock.lockscreen.LockActions;
import com.pelbelia.lock.lockscreen.LockConfig;
import com.umeng.analytics.MobclickAgent;
import com.xckevin.download.a_2;
import com.xckevin.download.p;
import com.xw.datadroid.XWApplication;
import com.xw.utils.AppUtils;
import com.xw.utils.AudioSettings;
import com.xw.utils.FileUtils;
import com.xw.utils.ResourceHelper;
import com.xw.wallpaper.free.E3dMainPreviewActivity;
import com.xw.wallpaper.free.WebActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWrapper extends DynamicBaseWrapper {
	protected ResourceHelper resourceHelper;
	public static final String DISPLAY_METHOD = "method=display";
	public static int state = 0;
	protected String packageName="";
	protected long lastTime = -1;
	/**
	 * Non-null only between onSurfaceCreated and onSurfaceDestroyed, which is how the destroy path
	 * knows whether there is a receiver to unregister.
	 */
	private DownloadOverReceiver downloadReceiver;
	boolean previewMode = false;
	NotificationManager notificationManager;
	/**
	 * Display stat requests still pending; cancelRequests cancels and empties it.
	 */
	protected ArrayList<XWRequest> requests = new ArrayList<XWRequest>();
	/**
	 * Progress notifications keyed by task.a(). An entry is added in onDownloadStart and removed
	 * when a download succeeds, fails or is cancelled, so onDownloadUpdated can update only
	 * downloads that have started.
	 */
	protected Map<String, Notification> notifications = new HashMap<String, Notification>();
	
	public BaseWrapper(Context context, Handler handler, boolean previewMode) {
		super(context, handler);
		this.previewMode = previewMode;

		resourceHelper=ResourceHelper.getInstance(mContext);
		notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		setFrameInterval(1f / 30);

		//注册下载完成广播
		downloadReceiver = new DownloadOverReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(mContext.getPackageName() + ".send_download_over");
		mContext.registerReceiver(downloadReceiver, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onSurfaceDestroyed() {
		super.onSurfaceDestroyed();
		cancelRequests();
		if (downloadReceiver != null) {
			// Clearing the field after unregistering keeps a second destroy call from
			// unregistering again, which Android rejects with an exception.
			mContext.unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
	}

	@Override
	public void loadExtraScene() {
		
		
		// Pending stat requests are dropped before the base class loads the new scene.
		cancelRequests();
		super.loadExtraScene();
	}

	// 取消所有未完成的请求
	protected void cancelRequests() {
		if (requests != null && requests.size() > 0) {
			for (XWRequest request : requests) {
				request.cancel();
			}
			requests.clear();
		}
	}

	@Override
	protected String getPacknameByPath(String path) {
		String packageName="";
		if(!TextUtils.isEmpty(path)){
			// Example: "/sdcard/w/com.foo.bar.zip" gives "com.foo.bar.zip", then the text after
			// the last dot is cut, giving "com.foo.bar". With no separator the index is -1, so the
			// whole path is kept, and a name with no dot is returned unchanged.
			int index=path.lastIndexOf(File.separator);
			String zipName=path.substring(index+1, path.length());
			if(zipName.contains(".")){
				zipName=zipName.substring(0,zipName.lastIndexOf("."));
			}
			packageName=zipName;
		}
		return packageName;
	}
	
	protected void sendDisplayStat(String ci, int displayRotation) {
		Map<String, String> maps = URLUtils.getBasicInformation(mContext, "display");
		maps.put("lut", String.valueOf(DynamicPrefers.getTimeStamp(mContext)));
		maps.put("type", "");
		maps.put("ev", URLUtils.getMetaOfApplication(mContext, "EASY3DX_VERSION"));
		maps.put("sdk_vcd", URLUtils.getMetaOfApplication(mContext, "WPSDK_VESIONCODE"));
		maps.put("ci", ci);
		maps.put("dp", displayRotation + "");
		maps.put("pn", packageName);
		// getSk receives the map only after every other entry is in place, so an entry put after
		// this line would not be seen by it.
		maps.put("sk", URLUtils.getSk(maps));
		final String url = URLUtils.getFullURLAfterEncode(maps);
		ResponseHandler handler = new ResponseHandler();
		XWRequest request = new XWRequest(url, handler);
		// Setting request routes the reply to the subclass's responseSuccessed rather than to the
		// hit or dynamic parsing below.
		handler.request = request;
		request.executeGet();
		// Tracked so that cancelRequests can cancel it if the surface goes away or a new scene
		// loads first.
		requests.add(request);
	}

	/**
	 * Shared reply listener. request is set only for display stats, and updateKey only for click
	 * reports.
	 */
	class ResponseHandler implements XWRequest.IResponseListener {

		String updateKey;
		XWRequest request = null;

		@Override
		public void onResponseSuccessed(String url, String response) {
			// A null request means the call came from commandRecordClickAction, so the reply is
			// told apart by the method in its URL.
			if (request != null) {
				responseSuccessed(request, url, response);
			} else {
				if (url.contains("method=hit")) {
					try {
						JSONObject data = new JSONObject(response).getJSONObject("data");
						if (data != null) {
							JSONObject info = data.getJSONObject("info");
							if (info != null) {
								String content = info.getString("context");
								String type = info.getString("type");
								// Only info type "1" shows anything: a long custom toast holding
								// the reply's context text.
								if (type.equals("1")) {
									Toast toast = new Toast(mContext);
									View v = LayoutInflater.from(mContext).inflate(resourceHelper.getLayout("easy3d_toast_view"), null);
									TextView textView = (TextView) v.findViewById(resourceHelper.getId("toast_textView"));
									textView.setText(content);
									toast.setView(v);
									toast.setDuration(Toast.LENGTH_LONG);
									toast.show();
								}

							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (url.contains("method=dynamic")) {
					try {
						JSONObject data = new JSONObject(response).getJSONObject("data");
						if (data != null) {
							JSONObject info = data.getJSONObject("info");
							if (info != null) {
								String content = info.getString("context");
								if (!TextUtils.isEmpty(updateKey)) {
									// Example: updateKey "a,b,c" splits into three parts and saves
									// the context text under "b,c". With fewer than three parts
									// nothing is saved.
									String[] array = updateKey.split(",");
									if (array.length > 2) {
										DynamicPrefers.saveUpdateUrl(mContext, array[1]+","+array[2],
												content);
									}

								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
			
		}

		@Override
		public void onResponseFailed(String url) {
			responseFailed(url);
			
		}
	}

	
	@Override
	public void commandRecordClickAction(String message, int method) {
		Map<String, String> maps=null;
		// CMD_RECORD_CLICK_START reports a "hit" and CMD_RECORD_CLICK_END a "dynamic" event. Any
		// other method leaves maps null, so nothing is sent.
		if (method == CMD_RECORD_CLICK_START) {// 点击
			maps = URLUtils.getBasicInformation(mContext, "hit");
		} else if (method == CMD_RECORD_CLICK_END) {// 下载
			maps = URLUtils.getBasicInformation(mContext, "dynamic");
		}
		if (maps != null) {
			maps.put("sdk_vcd",AppUtils.getMetaData(mContext, "WPSDK_VESIONCODE"));
			maps.put("dj",message);
			maps.put("sk", URLUtils.getSk(maps));
			String url = URLUtils.getFullURLAfterEncode(maps);
			ResponseHandler handler = new ResponseHandler();
			XWRequest request = new XWRequest(url, handler);
			// The message is kept so that a "dynamic" reply can be saved under its second and
			// third comma-separated fields.
			handler.updateKey=message;
			request.executeGet();
			MLog.w(url);
		}
	}

	protected abstract void responseSuccessed(XWRequest request, String url, String response);

	protected abstract void responseFailed(String url);
	
	/**
	 * 打开网页
	 */
	@Override
	public void openWebviewActivity(String backupUrl, String url) {
		// A market URL opens only if some activity can handle it. Otherwise backupUrl is shown in
		// WebActivity, or the market URL itself when there is no backup.
		if(url.startsWith("market:")){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
			if(AppUtils.isIntentAvailable(mContext, intent)){
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				int index=url.indexOf("=");
				final String packageName=url.substring(index+1);
				DynamicResourceUtil.launchRequestDownloadOver(mContext, packageName,"",DynamicResourceUtil.TYPE_OPEN_APPSTORE);
			}else{
				if(!TextUtils.isEmpty(backupUrl)){
					WebActivity.startActivity(XWApplication.getInstance(), backupUrl, true);
				}else{
					WebActivity.startActivity(XWApplication.getInstance(), url, true);
				}
			}
		}else{
			WebActivity.startActivity(XWApplication.getInstance(), url, true);
		}
	}
	
	/**
	 * 下载应用
	 */
	@Override
	@SuppressLint("DefaultLocale")
	public void downloadByUrl(final String url, String downloadKey, String packageName, String title) {
		if (!TextUtils.isEmpty(url)) {
			// An empty url is ignored. Otherwise the download work is posted to mHandler instead
			// of running on the calling thread.
			mHandler.post(new DownloadRunnable(this, packageName, url, downloadKey, title));
		}
	}

	@Override
	public int isSupportFloatWindow() {
		return 0;
	}
	
	/**
	 * Empty hook, called by DownloadOverReceiver when the download-over broadcast arrives, for
	 * subclasses to override.
	 */
	protected synchronized void onDownloadOver() {

	};

	class DownloadOverReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(mContext.getPackageName() + ".send_download_over")) {
				onDownloadOver();
			}
		}

	}

	/**
	 * Reports download start and success under key, with task.a() and task.c() appended as ",a,c".
	 * It shows no notification.
	 */
	class BasicDownloadListener extends a_2 {
		String key;
		
		public BasicDownloadListener(String key) {
			this.key=key;
		}
		
		@Override
		public void onDownloadSuccessed(p task) {
			super.onDownloadSuccessed(task);
			DynamicResourceUtil.launchRequestDownloadOver(mContext, key,","+task.a()+","+task.c(),DynamicResourceUtil.TYPE_APK_DOWNLOAD_SUCCESS);
			
		}

		@Override
		public void onDownloadStart(p task) {
			super.onDownloadStart(task);
			DynamicResourceUtil.launchRequestDownloadOver(mContext, key,","+task.a()+","+task.c(),DynamicResourceUtil.TYPE_START_DOWNLOAD_APK);
		}
	}
	
	class NotifyDownloadListener extends a_2 {
		String title;
		String downloadKey;
		String fileName;
		int notificationId;

		public NotifyDownloadListener(String downloadKey, int notificationId, String filename, String title) {
			this.downloadKey = downloadKey;
			this.fileName = filename;
			this.title = title;
			this.notificationId = notificationId;
		}

		@Override
		public void onDownloadSuccessed(p task) {

			
			Toast.makeText(mContext, mContext.getResources().getString(resourceHelper.getString("download_finish"))+"  "+ task.e(),
					Toast.LENGTH_LONG).show();
			
			// The notification and its map entry are removed before the file is handled, so later
			// progress callbacks for this task find nothing to update.
			notificationManager.cancel(notificationId);
			notifications.remove(task.a());
			if (fileName.endsWith(".apk")) {
				PackageInfo info = AppUtils.getArchivePackageInfo(mContext, task.e());
				if(info!=null){
					// The archive is installed only when its package name matches task.a(). On a
					// mismatch the file is deleted and the archive's own package name is reported.
					// If the package info is null, the success is not reported.
					if(info.packageName.equals(task.a())){
						FileUtils.installApk(XWApplication.getInstance(), task.e());
						DynamicResourceUtil.launchRequestDownloadOver(mContext, downloadKey,","+task.a()+","+task.c(),DynamicResourceUtil.TYPE_APK_DOWNLOAD_SUCCESS);
						
						//悬浮窗
						if(clickCount==4){
							if(LockConfig.floatWindowEnabled){
								Intent intent = new Intent(mContext.getPackageName() + LockActions.FLOAT_WINDOW_ACTION);
								intent.putExtra("isFolat", true);
								mContext.sendBroadcast(intent);
							}
						}
					}else{//包名与动态不一致
						new File(task.e()).delete();
						DynamicResourceUtil.launchRequestDownloadOver(mContext, downloadKey,","+info.packageName+","+task.c(),DynamicResourceUtil.TYPE_PACKAGENAME_DIFFERENT);
					}
				}
			} else if (fileName.endsWith(".jpg")) {
				// Asks the media scanner to index the downloaded image so that other apps can see
				// it.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(Uri.fromFile(new File(task.e())));
				mContext.sendBroadcast(intent);
			}

		};

		@Override
		public void onDownloadFailed(p task) {
			super.onDownloadFailed(task);
			if (notificationManager != null) {
				notificationManager.cancel(notificationId);
				notifications.remove(task.a());
			}
		}

		@Override
		public void onDownloadCanceled(p task) {
			super.onDownloadCanceled(task);
			if (notificationManager != null) {
				notificationManager.cancel(notificationId);
				notifications.remove(task.a());
			}
		}

		@Override
		public void onDownloadUpdated(p task, long completeSize, long completePercent) {
			super.onDownloadUpdated(task, completeSize, completePercent);
			
			Notification notification = notifications.get(task.a());
			if (notification != null) {
				// Example: completeSize 512 and task.g() 2048 give 512*100/2048 = 25, shown on the
				// bar and as "25%". Reposting with the same notificationId replaces the shown
				// notification.
				notification.contentView.setProgressBar(resourceHelper.getId("notification_progressBar"),100,(int)(completeSize*100/task.g()), false);
				notification.contentView.setTextViewText(resourceHelper.getId("progress_textView"), String.valueOf((int) (completeSize*100 / task.g()))+ "%");
				notificationManager.notify(notificationId, notification);
			}
			
		}

		@Override
		public void onDownloadStart(p task) {
			super.onDownloadStart(task);
			DynamicResourceUtil.launchRequestDownloadOver(mContext, downloadKey,","+task.a()+","+task.c(),DynamicResourceUtil.TYPE_START_DOWNLOAD_APK);
			Calendar now = Calendar.getInstance();
			int hour = now.get(Calendar.HOUR_OF_DAY);
			int minute = now.get(Calendar.MINUTE);

			Notification notification = new Notification(resourceHelper.getDrawable("icon"),
					 "正在下载" + title, System.currentTimeMillis());
			
			notification.contentView = new RemoteViews(mContext.getPackageName(), resourceHelper.getLayout("notification_item_progress"));
			notification.contentView.setProgressBar(resourceHelper.getId("notification_progressBar"),100, 0, false);
			notification.contentView.setTextViewText(resourceHelper.getId("notification_textView"), "正在下载" + title);
			notification.contentView.setTextViewText(resourceHelper.getId("progress_textView"), "0%");
			String hourText = "" + hour;
			String minuteText = "" + minute;
			// Pads the hour and minute to two digits, so 9:05 shows as "09:05".
			if (hour < 10) {
				hourText = "0" + hour;
			}
			if (minute < 10) {
				minuteText = "0" + minute;
			}
			notification.contentView.setTextViewText(resourceHelper.getId("textView_time"), hourText + ":" + minuteText);

			notifications.put(task.a(), notification);

			// Tapping the notification opens E3dMainPreviewActivity.
			notification.contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(mContext, E3dMainPreviewActivity.class), 0);
			notificationManager.notify(notificationId, notification);
		}

	}
	
	protected void applyAudioSettings(boolean force) {
		// Does nothing without mSettingItem. The stored choice defaults to enabled and is always
		// given to AudioController.
		if (mSettingItem != null) {
			SharedPreferences storage = mContext.getSharedPreferences("preferences_user", Context.MODE_PRIVATE);
			boolean check = storage.getBoolean("audio_check", true);
			AudioController.getInstance().setAudioEnabled(check);
			
			// force also applies the choice: in preview mode to the global AudioSettings,
			// otherwise to this wrapper's audios.
			if (force) {
				if (previewMode) {
					AudioSettings.setEnabled(check);
				} else {
					enableAudios(check);
				}
			}
		}
	}

	protected void refreshSurfaces() {
		if (isPreview() == false) {
			// Outside preview the shared holders list is iterated while its lock is held. Holders
			// already collected, holders without a surface, and wrappers with a different
			// mNativeClassId are skipped.
			synchronized(E3dLiveWallpaperService.holders) {
				for (WeakReference<E3dLiveWallpaperService.WallpaperHolder> r : E3dLiveWallpaperService.holders) {
					E3dLiveWallpaperService.WallpaperHolder holder = r.get();
					if (holder != null) {
						GLSurfaceView sv = holder.getSurfaceView();
						if (sv != null) {
							JellyFishNativeWrapper wrapper = holder.getWrapper();
							if (wrapper != null && wrapper.mNativeClassId == mNativeClassId) {
								// queueEvent runs the runnable on that surface's GL thread, not on
								// the calling thread.
								sv.queueEvent(new GlEventRunnable(this,wrapper));
							}
						}
					}
				}
			}
		} else {
			// In preview the locale and the UMENG_CHANNEL metadata value are applied directly to
			// this wrapper.
			setLocale(Locale.getDefault());
			setChannel(AppUtils.getMetaData(XWApplication.getInstance(), "UMENG_CHANNEL"));
		}
	}
}
