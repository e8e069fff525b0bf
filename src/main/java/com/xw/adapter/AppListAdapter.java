/*
 * Backs the app list, where each row shows an icon, name, description, star rating and a progress
 * bar that acts as the row's launch, install or download button. Three lists run in parallel by
 * row position: items holds AppInfoItem data, states holds one AppItemState per item, and holders
 * caches one view holder per position. getView builds or reuses the row and then picks the button
 * label from three things: whether the app is installed, whether its APK exists on external
 * storage, and the row's state. AppItemClickListener and AppListHandler read and write the same
 * lists to move a row through idle, downloading and downloaded.
 */
package com.xw.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xw.view.RoundedImageView;
import com.xw.utils.AppUtils;
import com.xw.utils.DownloadHelper;
import com.xw.utils.ResourceHelper;
import com.xw.view.XWProgressBar;
import com.xw.wallpaper.model.AppInfoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class AppListAdapter extends BaseAdapter{

	private static final boolean DEBUG = false;

	private static final String TAG = "AppList";

	Context context = null;

	/**
	 * A row goes from idle to downloading on click, and to downloaded when the handler's install
	 * message arrives.
	 */
	static final int STATE_IDLE = 0;
	static final int STATE_DOWNLOADING = 1;
	static final int STATE_DOWNLOADED = 2;
	/**
	 * Parallel to states by index; states may be longer than items but must never be shorter,
	 * since getView and the click listener index it by position.
	 */
	ArrayList items;
	ArrayList states;
	/**
	 * Holders are indexed by list position rather than attached to recycled views, so each
	 * position keeps its own row view and AppListHandler can find a row's progress bar by
	 * position.
	 */
	ArrayList holders;
	ListView listView;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * True when the app holds the permission to download without a notification; the click
	 * listener hides the download notification only in that case.
	 */
	boolean hasNotificationPermission = false;
	ResourceHelper resHelper;

	/**
	 * Receives download progress and completion messages and updates rows on the looper of the
	 * thread that constructed the adapter.
	 */
	Handler handler = new AppListHandler(this);

	final View.OnClickListener clickListener = new AppItemClickListener(this);
	private SharedPreferences prefs;
	protected DisplayImageOptions displayOptions;
	File externalDir;
	public DownloadHelper downloadHelper;

	public AppListAdapter(Context context, DownloadHelper helper,
			ListView listview, ArrayList items) {
		super();

		this.context = context;
		this.downloadHelper = helper;
		this.listView = listview;

		this.items = items;
		this.states = new ArrayList();
		if (this.items != null) {
			for (int i = 0; i < this.items.size(); i++) {
				AppItemState state = new AppItemState(this, STATE_IDLE);
				states.add(state);
			}
		}

		this.holders = new ArrayList();
		resHelper = ResourceHelper.getInstance(context);
		hasNotificationPermission = AppUtils
				.hasPermission(context, "android.permission.DOWNLOAD_WITHOUT_NOTIFICATION");

		// Icons are cached in memory and on disk, downsampled by powers of two and decoded as
		// RGB_565 to cut memory per image.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// Captured once; if it is null, getView skips all label and listener setup for every row.
		externalDir = Environment.getExternalStorageDirectory();
		if (externalDir == null) {
			Toast.makeText(
					context,
					String.format("sdcard not ready", "SDCard Error"),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only idle rows get the click listener here; rows in other states keep whatever listener they
	 * already had.
	 */
	private void bindClickListener(int position, XWProgressBar progressBar) {
		synchronized (states) {
			AppItemState state = ((AppItemState) states.get(position));

			if (state.state == STATE_IDLE) {
				progressBar.setOnClickListener(clickListener);
			}
		}
	}

	/**
	 * Keeps existing states and only appends idle states for new positions, so rows already
	 * downloading keep their state as the list grows; e.g. 4 states and 6 new items add 2.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
		for (int i = states.size(); items != null && i < items.size(); i++) {
			states.add(new AppItemState(this, STATE_IDLE));
		}

	}

	/**
	 * Unlike setItems, this discards all states and rebuilds one idle state per item; a null array
	 * leaves the old states in place.
	 */
	public void updateItems(ArrayList array) {

		this.items = array;

		if (this.items != null) {
			states.clear();
			for (int i = 0; i < this.items.size(); i++) {
				AppItemState state = new AppItemState(this, STATE_IDLE);
				states.add(state);
			}
		}

	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder holder = null;

		View view = null;
		// A new row view is inflated only when no holder exists for this position; convertView is
		// not used.
		if (holders.size() == 0 || position >= holders.size() || holders.get(position) == null) {

			// inflate list item view
			view = View.inflate(context,
					resHelper.getLayoutId("easy3d_sidemenu_app_item"), null);

			// create holder
			holder = new AppViewHolder(this);
			holder.rootView = view;
			holder.logo = (RoundedImageView) view.findViewById(resHelper
					.getViewId("app_logo"));
			holder.nameView = (TextView) view.findViewById(resHelper
					.getViewId("app_name"));
			holder.infoView = (TextView) view.findViewById(resHelper
					.getViewId("app_info"));
			holder.progressBar = (XWProgressBar) view
					.findViewById(resHelper.getViewId("app_download_text"));
			holder.starsLayout = (LinearLayout) view.findViewById(resHelper
					.getViewId("app_stars"));
			holder.logo.setCornerRadius(resHelper
					.getDimenId("app_imageview_corenr"));

			// The label size is set to 28 only when the default locale's language is English.
			String language = String.format("%s", Locale.getDefault().getLanguage());
			if (language.equals(Locale.ENGLISH.toString())) {
				holder.progressBar.setLabelSize(28);
			}

			// Pads holders with nulls so set(position) works when positions arrive out of order;
			// e.g. position 5 with 2 holders adds 4 nulls, and the new holder then replaces the
			// last of them.
			while (holders.size() <= position) {
				holders.add(null);
			}
			holders.set(position, holder);

		} else {
			view = ((AppViewHolder) (holders.get(position))).rootView;
		}

		// holders is assigned once in the constructor and never set to null, so this branch
		// returns the bare row only when items is null.
		if (items == null || holders == null) {
			view.setId(position + 1);
			return view;
		}

		// get item info
		AppInfoItem item = (AppInfoItem) items.get(position);

		holder = (AppViewHolder) holders.get(position);
		// setup item
		ImageView logoView = holder.logo;
		TextView nameView = holder.nameView;
		TextView infoView = holder.infoView;
		XWProgressBar progressBar = holder.progressBar;
		LinearLayout starsLayout = holder.starsLayout;

		if (logoView != null) {
			logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		imageLoader.displayImage(item.iconUrl, logoView, displayOptions, null);

		if (progressBar != null) {
			progressBar.setTag(Integer.toString(position));
			bindClickListener(position, progressBar);
		}

		// init download path
		String apkFileName = null;
		String fileName = null;
		// The loop body runs once; the loop lets a missing external directory break out and skip
		// the label logic.
		for (;;) {
			if (externalDir == null)
				break;
			String downloadPath = externalDir.getAbsolutePath()
					+ "/com.sampleapps";
			// Same APK naming rule as in AppItemClickListener, so the file looked for here is the
			// one the click listener downloads.
			if (!"".equals(item.packageName)) {
				apkFileName = item.packageName + ".apk";
			} else if (!"".equals(item.name)) {
				apkFileName = item.name + ".apk";
			} else {
				apkFileName = "download.apk";
			}
			fileName = downloadPath + "/" + apkFileName;

			// check if app already downloaded
			File file = new File(fileName);

			int progress = 0;
			synchronized (states) {
				AppItemState state = (AppItemState) states.get(position);
				if (state.state == STATE_DOWNLOADING
						|| state.state == STATE_DOWNLOADED) {
					progress = state.progress;
				}
			}

			// An installed app wins over any download state, and the button becomes a launch
			// button.
			if (AppUtils.getPackageInfo(context, item.packageName) != null) {
				progressBar.setLabel(context.getResources()
						.getString(resHelper.getStringId("start_wallpaper")));
				progressBar.setOnClickListener(clickListener);

			} else {
				// An existing APK shows the install label only for idle rows, so a row
				// mid-download keeps its percentage label even once the file appears.
				if (file.exists()) {
					synchronized (states) {
						AppItemState state = (AppItemState) states.get(position);
						if (state.state == STATE_IDLE) {
							progressBar.setLabel(context.getResources()
									.getString(resHelper.getStringId("install_apk")));
							progressBar.setOnClickListener(clickListener);
						}
					}
				} else {
					synchronized (states) {
						AppItemState state = (AppItemState) states.get(position);
						// A row marked downloaded whose file is gone is reset to idle so that it
						// offers a fresh download.
						if (state.state == STATE_DOWNLOADED) {
							state.state = STATE_IDLE;
						}
						if (state.state == STATE_IDLE) {
							progressBar.setLabel(context.getResources()
									.getString(resHelper.getStringId("download")));
							progressBar.setOnClickListener(clickListener);
						}
					}
				}
			}
			break;
		}

		if (nameView != null) {
			nameView.setText(item.name);
		}
		if (infoView != null) {
			infoView.setText(item.description);
		}
		if (starsLayout != null) {
			// Fills the first stars children with the selected drawable and the rest, up to five,
			// with the unselected one; e.g. 3 gives three selected and two unselected. The layout
			// needs five ImageView children, and stars must stay within 0 to 5.
			for (int i = 0; i < item.stars; i++)
				((ImageView) starsLayout.getChildAt(i))
						.setImageResource(resHelper
								.getDrawableId("star_select"));
			for (int i = item.stars; i < 5; i++)
				((ImageView) starsLayout.getChildAt(i))
						.setImageResource(resHelper
								.getDrawableId("star_unselect"));
		}
		view.setId(position + 1);
		return view;
	}

}
