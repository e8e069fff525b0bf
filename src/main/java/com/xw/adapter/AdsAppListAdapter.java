/*
 * Shows one pager page per advertised app, with a progress bar that also acts as the row's button
 * to download, install or launch. createItemViews builds every page up front, keeping items,
 * holders, states and itemViews aligned by index so the bar's tag can find its row. updateItem
 * picks each row's label, colours and click listener from whether the app is installed, whether
 * its APK file exists and the download id saved in preferences. Downloads report back through
 * progressHandler. setItems rebuilds all four lists for a new item list.
 */
package com.xw.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xw.utils.AppUtils;
import com.xw.utils.DownloadHelper;
import com.xw.utils.DownloadStatus;
import com.xw.utils.PrefUtils;
import com.xw.utils.ResourceHelper;
import com.xw.view.XWProgressBar;
import com.xw.wallpaper.model.AppInfoItem;
import com.xw.wallpaper.model.DownloadCallback;

import java.io.File;
import java.util.ArrayList;

public class AdsAppListAdapter extends PagerAdapter {

	private static final String TAG = "AppList";
	private static final boolean DEBUG = false;

	Context context = null;
	
	private ArrayList itemViews = new ArrayList();
	
	private LayoutInflater inflater;
	
	/**
	 * Holds AppInfoItem entries, and its index is the position stored in each progress bar's tag.
	 */
	ArrayList items;

	StopWhenOnClick stopListener;
	
	/**
	 * Filled in createItemViews with one ItemViewHolder per item, at the same index as the item.
	 */
	ArrayList holders;
	
	static final int STATE_IDLE = 0;
	static final int STATE_DOWNLOADING = 1;
	static final int STATE_INSTALLABLE = 2;

	private SharedPreferences prefs;
	
	/**
	 * One DownloadState per item, shared with AdapterHandler and DownloadClickListener, and always
	 * read or written inside synchronized (states).
	 */
	ArrayList states;

	
	File storageDir;
	public DownloadHelper downloadManager;
	
	ResourceHelper resourceUtil;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	protected DisplayImageOptions displayOptions;
	
	/**
	 * When true, DownloadClickListener hides the system notification for new downloads.
	 */
	boolean downloadWithoutNotification = false;
	


	/**
	 * Created during field initialisation, so the handler is bound to the looper of the thread
	 * that constructs the adapter.
	 */
	Handler progressHandler = new AdapterHandler(this);

	
	/**
	 * Every row shares these two listener instances and tells rows apart by the clicked view's
	 * tag.
	 */
	final View.OnClickListener downloadClickListener = new DownloadClickListener(this);
	final View.OnClickListener missingClickListener = new MissingApkClickListener(this);

	public AdsAppListAdapter(Context context,
			DownloadHelper downloadManager, ArrayList items) {
		this.context = context;
		this.downloadManager = downloadManager;
		this.items = items;

		// The states list is filled before createItemViews runs, because setupProgressView and
		// updateItem read states.get(i) for each row.
		states = new ArrayList(this.items.size());
		for (int i = 0; i < this.items.size(); i++) {
			DownloadState ds = new DownloadState(this, STATE_IDLE);
			states.add(ds);
		}
		
		resourceUtil = ResourceHelper.getInstance(context);
		
		downloadWithoutNotification = AppUtils.hasPermission(context, "android.permission.DOWNLOAD_WITHOUT_NOTIFICATION");
		
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// If this is null, the adapter only shows a toast, and updateItem later skips all file and
		// download checks.
		storageDir = Environment.getExternalStorageDirectory();
		if (storageDir == null) {
			Toast.makeText(context,
					String.format("sdcard not ready", "SDCard Error"),
					Toast.LENGTH_SHORT).show();
		}
		holders = new ArrayList();
		
		
		this.inflater = LayoutInflater.from(context);
		
		// This runs last because building rows needs the inflater, resourceUtil, displayOptions
		// and states already set.
		createItemViews();
	}

	/**
	 * Only idle rows get the download listener here; updateItem, which runs right after, may
	 * replace it.
	 */
	private void setupProgressView(int index, View pbView, TextView textView) {
		((XWProgressBar)pbView).setTrackColor(0xAADDDDDD);
		((XWProgressBar)pbView).setProgressColor(0xFF4BB5C1);
		
		DownloadState ds;
		synchronized (states) {
			ds = (DownloadState) states.get(index);
		}
		if (ds.state == STATE_IDLE) {
			pbView.setOnClickListener(downloadClickListener);
		}
	}
	
	private void createItemViews() {
		
		for (int i = 0; i < items.size(); i++) {
			AppInfoItem item = (AppInfoItem) items.get(i);
			
			View viewitem = View.inflate(context, resourceUtil.getLayoutId("easy3d_sidemenu_app_item"), null);
						
			final ItemViewHolder holder = new ItemViewHolder(this);
			
			holder.logo = (ImageView) viewitem.findViewById(resourceUtil.getId("app_logo"));
			holder.nameText = (TextView) viewitem.findViewById(resourceUtil.getId("app_name"));
			holder.infoText = (TextView) viewitem.findViewById(resourceUtil.getId("app_info"));
			holder.progressBar = (XWProgressBar) viewitem.findViewById(resourceUtil.getId("app_download_progress"));
			holder.downloadText = (TextView) viewitem.findViewById(resourceUtil.getId("app_download_text"));
			holder.itemView = viewitem;
			
			// Rows are added in index order, so holders.get(i) and itemViews.get(i) both belong to
			// items.get(i).
			holders.add(i, holder);
			
			if (holder.logo != null) {
				holder.logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}			
			imageLoader.displayImage(item.iconUrl, holder.logo, displayOptions, null);
			
			if (holder.progressBar != null) {
				// The listeners parse this tag back to an int to find the row's item, holder and
				// state.
				holder.progressBar.setTag(Integer.toString(i));
				holder.progressBar.setIndex(i);
				holder.progressBar.label = null;
				setupProgressView(i, holder.progressBar, holder.downloadText);
			}
			

			// This must come after holders.add, because updateItem looks up holders.get(index).
			updateItem(i);
			

			if (holder.nameText != null) {
				holder.nameText.setText(item.appName);
			}
			if (holder.infoText != null) {
				holder.infoText.setText(item.info);
			}
			
			// View ids start at 1, so the first item gets id 1.
			viewitem.setId(i+1);
			itemViews.add(viewitem);

		}
		
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// a looping pager may hold four pages at once, each needing its own cached view
		return items.size() < 4 ? items.size() : Integer.MAX_VALUE;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Wraps the position onto the cached views, so with 5 items position 7 shows view 2.
		container.addView((View)itemViews.get(position % items.size()));
		return itemViews.get(position % items.size());
	}

	
	/**
	 * Checks run in a fixed order: an installed app first, then an existing APK file, then no
	 * file. A recorded download id decides between showing a finished state and reattaching to a
	 * running download.
	 */
	public void updateItem(int index) {
		AppInfoItem item = (AppInfoItem) items.get(index);
		
		ItemViewHolder holder = (ItemViewHolder) holders.get(index);
		XWProgressBar pbView = holder.progressBar;
		TextView textView = holder.downloadText;
		
		if (storageDir != null) {
			String baseFolder = storageDir.getAbsolutePath() + "/com.samplevendor";
			final String apkFileName;
			// The file name uses the package name, or the app name if that is empty, or else
			// "download.apk", the same rule DownloadClickListener uses when saving.
			if (!"".equals(item.packageName))
				apkFileName = item.packageName + ".apk";
			else if (!"".equals(item.appName))
				apkFileName = item.appName + ".apk";
			else
				apkFileName = "download.apk";
			String apkPath = baseFolder + "/" + apkFileName;
			File apkFile = new File(apkPath);
			
			// The bar shows full by default, and a row that is downloading or installable shows
			// its stored progress instead.
			int progress = 100;
			
			DownloadState ds;
			synchronized (states) {
				ds = (DownloadState) states.get(index);
			}
			if (ds.state != STATE_IDLE) {
		    	if (ds.state == STATE_DOWNLOADING || ds.state == STATE_INSTALLABLE)
		    		progress = ds.progress;
			}
			// DownloadClickListener stores the DownloadManager id under this key after it enqueues
			// a download.
			final String downloadIdKey = item.packageName + "ApkDLID";
			// A non-null launch intent means the package is installed, so the bar turns grey and a
			// click launches the app.
			if (AppUtils.getLaunchIntent(context, item.packageName) != null) {
				textView.setText(resourceUtil.getString("start_apk"));
				pbView.setOnClickListener(missingClickListener);
				pbView.setProgressColor(0xAADDDDDD);
				pbView.updateProgress(progress);
			} else if (apkFile.exists()) {
				// -1 means no download has been recorded for this package.
				long oldDownId = PrefUtils.getLong(context, downloadIdKey, -1);
		    	if (oldDownId >= 0) {
		
			    	DownloadStatus downloadStatus = downloadManager.queryStatus(context, oldDownId);
			    	// A finished download still gets a package check, because a file that cannot
			    	// be parsed is deleted and offered for download again.
			    	if (downloadStatus.status == DownloadManager.STATUS_SUCCESSFUL) {
						final PackageInfo pi = AppUtils.getArchiveInfo(context, apkPath);
						if (pi == null) {
							apkFile.delete();
							textView.setText(resourceUtil.getString("download"));
						} else {
							pbView.setProgressColor(0xAADDDDDD);
							pbView.updateProgress(progress);
							textView.setText(resourceUtil.getString("install_apk"));
						}
			    		pbView.setOnClickListener(downloadClickListener);
			    	} else {
			    		pbView.setOnClickListener(null);
			    		pbView.updateProgress(downloadStatus.progress);
			    		textView.setText(downloadStatus.progress + "%");
			    		// For a download still running, this registers a new callback so progress
			    		// keeps reaching progressHandler after the row is rebuilt.
			    		downloadManager.putTask(oldDownId, new DownloadCallback(0, item, null, progressHandler));
			    	}
		    	} else {
					// The APK exists but no download id is recorded, so only the package check
					// decides between install and download.
					final PackageInfo pi = AppUtils.getArchiveInfo(context, apkPath);
					if (pi == null) {
						apkFile.delete();
						textView.setText(resourceUtil.getString("download"));
					} else {
						pbView.setProgressColor(0xAADDDDDD);
						pbView.updateProgress(progress);
						textView.setText(resourceUtil.getString("install_apk"));
					}
		    		pbView.setOnClickListener(downloadClickListener);
		    	}
		    } else {
				// With no file on disk an installable state is out of date, so it drops back to
				// idle.
				if (ds.state == STATE_INSTALLABLE)
					ds.state = STATE_IDLE;
		    	if (ds.state == STATE_IDLE)
					textView.setText(resourceUtil.getString("download"));
		    	else
		    		pbView.setProgressColor(0xAADDDDDD);
	    		pbView.updateProgress(progress);
		    	long oldDownId = PrefUtils.getLong(context, downloadIdKey, -1);
		    	if (oldDownId >= 0) {
			    	DownloadStatus downloadStatus = downloadManager.queryStatus(context, oldDownId);
			    	// The recorded download reports success but its file is gone, so the row
			    	// offers a fresh download.
			    	if (downloadStatus.status == DownloadManager.STATUS_SUCCESSFUL) {
			    		pbView.setTrackColor(0xAADDDDDD);
			    		pbView.setProgressColor(0xFF4BB5C1);
						textView.setText(resourceUtil.getString("download"));
			    		pbView.setOnClickListener(downloadClickListener);
			    	} else {
			    		pbView.setOnClickListener(null);
			    		pbView.updateProgress(downloadStatus.progress);
			    		textView.setText(downloadStatus.progress + "%");
			    		downloadManager.putTask(oldDownId, new DownloadCallback(0, item, null, progressHandler));
			    	}
		    	} else {
		    		pbView.setTrackColor(0xAADDDDDD);
		    		pbView.setProgressColor(0xFF4BB5C1);
					textView.setText(resourceUtil.getString("download"));
		    		pbView.setOnClickListener(downloadClickListener);
		    	}
		    }
		}		
	}
	
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in itemViews and is added again by instantiateItem.
		container.removeView((View)object);
	}

	public void setStopListener(StopWhenOnClick listener) {
		stopListener = listener;
	}
	
	public void setItems(ArrayList items) {
		this.items = items;
		// States are rebuilt before createItemViews because building rows reads states.get(i).
		states.clear();
		for (int i = 0; i < items.size(); i++) {
			states.add(new DownloadState(this, STATE_IDLE));
		}
		holders.clear();
		itemViews.clear();
		createItemViews();
	}
    
}
