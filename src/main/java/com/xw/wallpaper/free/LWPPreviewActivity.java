/*
 * Shows a preview of a live wallpaper and manages the downloads of its preview zip and its
 * installable apk. initData loads intent extras and stored preferences, and it must run before
 * initViews, which uses the resource helper and display metrics it sets. initViews sizes the image
 * and GL surface to five sixths of the screen, attaches the renderer a subclass supplies and asks
 * for the package's comments. setupDownloads compares files on external storage with
 * DownloadManager ids stored in preferences, then starts a download, reattaches to a running one
 * through downloadHandler, or shows the finished preview. onPreviewReady reveals the GL view once,
 * and updateButtonState and onResume keep the status text's label and click action in step with
 * the apk and install state.
 */
package com.xw.wallpaper.free;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.easy3d.core.JellyFishGLSurfaceView20;
import com.easy3d.core.JellyFishRenderer;
import com.foxykeep.datadroid.requestmanager.Request;
import com.idddx.sdk.dynamic.service.thrift.ShareTarget;
import com.idddx.sdk.dynamic.service.thrift.ShareType;
import com.idddx.sdk.dynamic.service.thrift.StatAction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xw.adapter.CommentAdapter;
import com.xw.datadroid.RequestFactory;
import com.xw.stats.StatsReporter;
import com.xw.utils.AppUtils;
import com.xw.utils.DownloadHelper;
import com.xw.utils.DownloadStatus;
import com.xw.utils.PrefUtils;
import com.xw.utils.ResourceHelper;
import com.xw.utils.Util;
import com.xw.view.NoScrollListView;
import com.xw.view.XWProgressBar;
import com.xw.wallpaper.model.AppInfoItem;
import com.xw.wallpaper.model.DownloadCallback;
import com.xw.wallpaper.model.MainCommentItem;

import java.io.File;
import java.util.ArrayList;

public abstract class LWPPreviewActivity extends BaseTitleActivity{
	/**
	 * Tag for the lifecycle logs written in onDestroy.
	 */
	private static final String TAG = "XWSDK-Preview";
	private static final boolean DEBUG = false;

    private static final String DEFAULT_SITE_URL = "http://www.wallpaper-site.example";
    
    /**
     * Values for wallpaperType; initData falls back to the zip type when no type is stored.
     */
    public static final String TYPE_ZIP = "Zip";
    public static final String TYPE_FILE_SYSTEM = "FileSystem";

    private String packageName;

	ImageView previewImage;
    TextView statusText;
    private TextView descriptionText;
    private TextView effectText;
	private TextView commentsText;
	private View commentDivider;
	protected JellyFishGLSurfaceView20 glView; 
	protected JellyFishRenderer renderer;
	private NoScrollListView commentListView;
	public DownloadHelper downloader;
	private ScrollView contentScrollView;
	private CommentAdapter commentAdapter;
	private ArrayList commentData;
	private ArrayList commentItems;
	private ImageView dougouImage;
	private String previewUrl;
	private int intentIndex;
	/**
	 * Starting value on the progress strip when a fresh zip download begins, so the strip shows
	 * some progress before the first callback arrives.
	 */
	int stripProgress = 3;
	protected DisplayImageOptions displayOptions;
	protected String shareDownloadUrl="http://www.wallpaper-site.example/myshare/download.jsp?cid=4&&pid=";
    protected boolean loadingFlag = false;
    private int iconSizePx;
	XWProgressBar progressStrip;
	private String emptyText="";
	/**
	 * Static, so every instance shares it and each run of initData overwrites it.
	 */
	public static String wallpaperType;
	
    /**
     * previewFilePath starts as the expected zip path in setupDownloads and is replaced in
     * onPreviewReady with the path that is actually previewed.
     */
    public static String previewSaveDir;
    public static String previewFilePath;
	Context context;
	String sdcardRoot = "";
	private  String defaultSiteUrl ="http://www.wallpaper-site.example";
	String shareUrl = "";
	private String zipUrl="";
	boolean optionFlag = false;
	boolean stateFlag = false;
	private int verCode;
	private String verName;
	boolean isPreview = false;
	/**
	 * Set true when the zip preview path is taken and reset to false whenever the apk still has to
	 * be downloaded or is still downloading.
	 */
	boolean installPending = false;
	/**
	 * Makes the GL view reveal in onPreviewReady happen only on the first call.
	 */
	boolean previewReady = false;
	ResourceHelper resourceHelper;
	ProgressBar progressBar;
	private DisplayMetrics displayMetrics;
	private int downloadRetriesInit = 2;
	/**
	 * Each listener keeps a reference to this activity; updateButtonState and onResume pick which
	 * one the status text uses.
	 */
	View.OnClickListener installClickListener = new LWPPreviewClickListener(this);
	private View.OnClickListener downloadClickListener=new LWPDownloadClickListener(this);
	final View.OnClickListener startClickListener = new LWPStartClickListener(this);
	/**
	 * Every DownloadCallback created in this class targets this handler, so progress and
	 * completion for both the zip and the apk arrive here.
	 */
	private Handler downloadHandler = new LWPPreviewHandler(this);
    private String defaultUrl = "http://www.wallpaper-site.example";
    private String apkName = "";
    private String zipName = "";
    String apkFileName = "";
    private String zipFileName = "";
    private String zipDownloadId;
    String apkDownloadId;
    String comDir;
    private String storeDir;
    private File previewFile;
    private Bitmap previewBitmap;
    /**
     * Read from preferences in initData; the package name also names the downloaded files and the
     * preference keys that store their download ids.
     */
    String wallpaperPackage;
    String wallpaperName;
    AppInfoItem appInfo;
    /**
     * Taken from the intent bundle (level1 defaults to 0, level2 to 1, row and column to 0) and
     * passed unchanged to the stats report in onPreviewReady.
     */
    int level1;
    int level2;
    int gridRow;
    int gridCol;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    
    /**
     * onDestroy queues the destroy task on the GL thread and then blocks in 50 ms sleeps until
     * this becomes false.
     */
    boolean renderWaiting = true;
	/**
	 * Set in setupDownloads from the DOWNLOAD_WITHOUT_NOTIFICATION permission check;
	 * DownloadManager accepts a hidden notification only with that permission.
	 */
	private boolean downloadWithoutNotification = false;
    
    /**
     * Queues a DownloadManager request that saves url as fileName inside the public external
     * directory downloadDir, over Wi-Fi or mobile data and hidden from the Downloads app, then
     * maps the returned id to a callback on downloadHandler. Returns the DownloadManager id, or 0
     * when building or queueing the request throws, because the exception is caught and dropped.
     */
    long startDownload(String url, String downloadDir, String fileName) {

    	Log.e("TEST", url);
        long enqueue =  0;
		try 
		{
	        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
	        // The visibility setter exists only from Honeycomb on, and hiding is requested only
	        // when the permission was granted.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && downloadWithoutNotification) {
	            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
	        }
	        request.setVisibleInDownloadsUi(false);
	        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			request.setDestinationInExternalPublicDir(downloadDir,  fileName);
			// Registered before the request is queued, so the completion broadcast and progress
			// changes for it reach the helper.
			downloader.registerCompleteReceiver();
			downloader.registerChangeObserver();
			enqueue = downloader.enqueue(request);
			// Links the new id to downloadHandler so the helper can route this download's events
			// there.
			downloader.putTask(enqueue, new DownloadCallback(1L, null, null, downloadHandler));
		} catch (Exception e) {

		}
        return enqueue;
    }
	
    /**
     * Collects everything the later steps need: intent extras, the optional bundle, and the
     * preview settings stored in preferences.
     */
    @Override
    protected void initData() {
        super.initData();
        
        resourceHelper = ResourceHelper.getInstance(getApplicationContext());
        
        setContentView(resourceHelper.getLayoutId("easy3d_rc_preview"));
        
        context = this;
        packageName = getPackageName();
        
		Intent i = getIntent();
		// Extras use the app's own package name as prefix, for example "<package>.verCode";
		// missing numbers read as -1.
		intentIndex = i.getIntExtra(packageName + ".Index", -1);
        verCode = i.getIntExtra(packageName + ".verCode", -1);
        verName = i.getStringExtra(packageName + ".verName");
        Bundle bundle = i.getBundleExtra("BUNDLE");
        // Without the bundle, appInfo stays null, which later skips the description text, the
        // comment request and the stats report.
        if (bundle != null) {
            appInfo = bundle.getParcelable("APP_INFO");
            level1 = bundle.getInt("LEVEL_1", 0);
            level2 = bundle.getInt("LEVEL_2", 1);
            gridRow = bundle.getInt("ROW");
            gridCol = bundle.getInt("COL");
        }

        wallpaperType = TYPE_ZIP;
		sdcardRoot = Environment.getExternalStorageDirectory().toString();
        wallpaperPackage = PrefUtils.get(context, "packageName", "");
        wallpaperName = PrefUtils.get(context, "wallpaperName", "");
		shareUrl = PrefUtils.get(context, "previewshareUrl", "");
		zipUrl = PrefUtils.get(context, "previewZipUrl", "");
		previewUrl = PrefUtils.get(context, "previewUrl", "");
		isPreview = PrefUtils.get(context, "isPreview", false);
		// Replaces the default set above with the stored type, or the zip type when nothing is
		// stored.
		wallpaperType = PrefUtils.get(context, "wallpaperType", TYPE_ZIP);
		Log.e("LWPPreviewActivity", shareUrl);
		// The subclass hook runs after the preference fields are loaded but before displayMetrics
		// is set, so it cannot use displayMetrics.
		onPreviewInit();
		// Needed by initViews to size the preview image and the GL surface.
		displayMetrics = getResources().getDisplayMetrics();
    }
    
    /**
     * Binds the views, sizes them, fills the description, sets up the empty comment list and the
     * renderer, and starts the comment request.
     */
    @Override
    protected void initViews() {
        super.initViews();
        commentListView = (NoScrollListView) findViewById(resourceHelper.getId("preview_listView"));
        previewImage = (ImageView) findViewById(resourceHelper.getId("imagePreView"));
        // Five sixths of the screen on each axis with integer arithmetic, for example 1080x1920
        // becomes 900x1600.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(displayMetrics.widthPixels*5/6, displayMetrics.heightPixels*5/6);
        // CENTER_IN_PARENT is a boolean rule, so any non-zero subject such as this view id turns
        // centering on.
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, resourceHelper.getId("imagePreView"));
        previewImage.setLayoutParams(imageParams);
        statusText = (TextView) findViewById(resourceHelper.getId("tv_textTip"));
        progressStrip = (XWProgressBar) findViewById(resourceHelper.getId("progressBarStrip"));
        dougouImage  =(ImageView) findViewById(resourceHelper.getId("imageView_dougou"));
        glView = (JellyFishGLSurfaceView20) findViewById(resourceHelper.getId("surfaceview"));
        progressBar = (ProgressBar) findViewById(resourceHelper.getId("rc_progressBar"));
        RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams((int)(displayMetrics.widthPixels*5/6.0), (int)(displayMetrics.heightPixels*5/6.0));
        surfaceParams.addRule(RelativeLayout.CENTER_IN_PARENT, resourceHelper.getId("surfaceview"));
        glView.setLayoutParams(surfaceParams);
	    commentDivider = findViewById(resourceHelper.getId("view"));
        descriptionText = (TextView) findViewById(resourceHelper.getId("preview_xiangqing_desc"));
        effectText= (TextView) findViewById(resourceHelper.getId("preview_xiangqing_effect_desc"));
	    commentsText = (TextView) findViewById(resourceHelper.getId("preview_pinglun"));
	    contentScrollView = (ScrollView) findViewById(resourceHelper.getId("scrollView"));
        
        titleText.setText("" + wallpaperName);

        if (null != appInfo) {
            // With an empty description the default text resource is shown and the effect text is
            // left as the layout has it.
            if (TextUtils.isEmpty(appInfo.description)) {
                descriptionText.setText(resourceHelper.getStringId("wallpaper_xiangqing"));
            } else {
                descriptionText.setText(appInfo.description);
                Log.e("appInfo.desription", appInfo.description);
                effectText.setText(appInfo.effectDescription);
                Log.e("effect_desc", "" + appInfo.effectDescription);
            }
        }
        backButton.setVisibility(View.VISIBLE);
        commentData = new ArrayList();
        commentItems = new ArrayList();
        // The adapter reads commentItems, which onRequestSuccess clears and refills.
        commentAdapter = new CommentAdapter(commentItems, commentListView);
        commentListView.setAdapter(commentAdapter);
        
        // The renderer comes from the subclass and draws on every frame because the render mode is
        // continuous.
        renderer = createJellyFishRenderer();
        glView.attachRenderer(renderer);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        if (null != appInfo) {
            // The response reaches onRequestSuccess or onRequestFailed; onRequestSuccess acts only
            // on the comments request type.
            sendRequest(RequestFactory.createPackageRequest(appInfo.packageName));
        }

		String daogouTitle = PrefUtils.getValue(activity, "daogou_title");
		String daogouUrl = PrefUtils.getValue(activity, "daogou_url");

		// Show the daogou entry only when a daogou url is configured
		if (!TextUtils.isEmpty(daogouUrl)) {
			dougouImage.setVisibility(View.VISIBLE);
			dougouImage.setOnClickListener(new DaogouClickListener(this, daogouUrl, daogouTitle));
		}
		// 25 dp rounded to the nearest pixel, for example density 1.5 gives 37.5 + 0.5 = 38 px.
		iconSizePx = (int) (activity.getResources().getDisplayMetrics().density * 25 + 0.5f);
    }
    
    /**
     * Decides from external storage and stored download ids what to download and what to show;
     * each early return leaves downloader null, which onDestroy checks for.
     */
    @Override
    protected void setupDownloads() {
        super.setupDownloads();
        
        File sdcard = Environment.getExternalStorageDirectory();
        if(sdcard == null)
        {
        	Toast.makeText(context, String.format("sdcard not ready", "SDCard Error"), Toast.LENGTH_SHORT).show();
            return;
        }
        
        // The apk is kept under com.wallmaker and the zip under 3Dstore, both on external storage.
        comDir = sdcard.getAbsolutePath()+"/com.wallmaker";
        storeDir = sdcard.getAbsolutePath() +"/3Dstore";
    	if(wallpaperName != "")
        {
	        apkName = wallpaperName+".apk";
	        zipName = wallpaperName+".zip";
        }else if(wallpaperPackage != "")
        {
	        apkName = wallpaperPackage+".apk";
	        zipName = wallpaperPackage+".zip";
        }else{
	        apkName = "download.apk";
	        zipName = "download.zip";
        }
    	// The files on disk are named by the package, for example com.a.b.apk and com.a.b.zip.
    	apkFileName = wallpaperPackage +".apk";
        zipFileName = wallpaperPackage +".zip";

        // Expected zip path, set before any download so it is known even before the file exists.
        previewFilePath = sdcardRoot +"/3Dstore/"+zipFileName;
    	File filePath = new File(comDir);
    	if(!filePath.exists() && !filePath.mkdirs())
    	{
        	Toast.makeText(context, String.format("sdcard not ready", "SDCard Error"), Toast.LENGTH_SHORT).show();
            return;
    	}
    	File storePath = new File(storeDir);
    	if(!storePath.exists() && !storePath.mkdirs())
    	{
        	Toast.makeText(context, String.format("sdcard not ready", "SDCard Error"), Toast.LENGTH_SHORT).show();
            return;
    	}
    	File zipPath = new File(storeDir+"/"+zipFileName);
        // Created only once both directories exist.
        downloader = new DownloadHelper(this);

		downloadWithoutNotification = AppUtils.hasPermission(this, "android.permission.DOWNLOAD_WITHOUT_NOTIFICATION");
      
        // Preference keys under which the DownloadManager ids are kept, for example
        // com.a.bZipDLID.
        zipDownloadId = wallpaperPackage + "ZipDLID";
        apkDownloadId = wallpaperPackage + "ApkDLID";
        
        // The zip preview branch is taken when preview is on and a zip URL is stored; otherwise,
        // with a share URL, only the apk state is shown.
        if(isPreview&& !TextUtils.isEmpty(zipUrl))
        {
        	installPending = true;
			// With no zip on disk, the static image is shown while the zip downloads, and the new
			// id is stored so a later visit can reattach to it.
			if(!zipPath.exists()) {
				statusText.setText(resourceHelper.getStringId("ingeneratingpreview"));
                imageLoader.displayImage(previewUrl, previewImage, displayOptions, null);
                long zipTask = startDownload(zipUrl, "3Dstore", zipFileName);
                PrefUtils.put(context, zipDownloadId, zipTask);
                progressStrip.updateProgress(stripProgress);
                progressStrip.setVisibility(View.VISIBLE);
            } else {
            	// A zip on disk with no stored id (-1) counts as complete; with a stored id the
            	// DownloadManager status decides.
            	long zipTask = PrefUtils.get(context, zipDownloadId, -1L);
            	if (zipTask >= 0) {
    				DownloadStatus downloadStatus = downloader.queryStatus(this, zipTask);
    				if (downloadStatus.status == DownloadManager.STATUS_SUCCESSFUL) {
    					onPreviewReady(sdcardRoot + "/3Dstore/" + zipFileName);
    					// A share URL means an apk exists to install, so the install button state
    					// is checked without using the apk as preview source.
    					if (!TextUtils.isEmpty(shareUrl)) {
    						statusText.setText(resourceHelper.getStringId("install"));
    						updateButtonState(false, comDir, apkFileName, apkDownloadId);
    					} else {
    						statusText.setVisibility(View.GONE);
    					}
    				} else {
    	                imageLoader.displayImage(previewUrl, previewImage, displayOptions, null);
                        statusText.setText(resourceHelper.getStringId("ingeneratingpreview"));
    					// The download is still running, so it is reattached to this activity's
    					// handler and its current progress is shown.
    					downloader.putTask(zipTask, new DownloadCallback(1L, null, null, downloadHandler));
						downloader.registerCompleteReceiver();
						downloader.registerChangeObserver();
						progressStrip.setVisibility(View.VISIBLE);
                        progressStrip.updateProgress(downloadStatus.progress);

    				}
    			} else {
					onPreviewReady(sdcardRoot + "/3Dstore/" + zipFileName);
					if (!TextUtils.isEmpty(shareUrl)) {
						statusText.setText(resourceHelper.getStringId("install"));
						updateButtonState(false, comDir, apkFileName, apkDownloadId);
					} else {
						statusText.setVisibility(View.GONE);
					}
    			}
            }
        }
        else if(!TextUtils.isEmpty(shareUrl))
        {
        	// isPreview can be true here only when no zip URL is stored; in that case the
        	// downloaded apk itself becomes the preview source.
        	if (isPreview)
			updateButtonState(true, comDir, apkFileName, apkDownloadId);
			else
			updateButtonState(false, comDir, apkFileName, apkDownloadId);
        }
    }
    
    @Override
    protected void onAfterInit() {
    	super.onAfterInit();
    }
    
    /**
     * Called once from initViews; the result is attached to glView.
     */
    protected abstract JellyFishRenderer createJellyFishRenderer();
	
	/**
	 * Hook called at the end of initData once the intent and preference fields are loaded.
	 */
	protected  void onPreviewInit() {
	}
	
	/**
	 * Hook called first in onDestroy, before the GL teardown.
	 */
	protected void onPreDestroy() {
		
	}
	
	@Override
    public void onDestroy() {
		if (Util.DEBUG) {
			Log.i(TAG, "LWPPreviewAcitity::onDestroy: begin+++++++");
		}
		onPreDestroy();
		if(glView != null) {
			// Teardown must run on the GL thread, so it is queued there and the UI thread waits
			// below until it reports completion through renderWaiting.
			glView.queueEvent(new LWPPreviewDestroyTask(this));
			
			while(renderWaiting) {
				Log.i(TAG, "LWPPreviewAcitity::onDestroy: waiting...");
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		// downloader is null when setupDownloads returned early, so there is nothing to
		// unregister.
		if (downloader != null) {
			downloader.unregisterCompleteReceiver();
			downloader.unregisterChangeObserver();
		}
		super.onDestroy();
		
		if (Util.DEBUG) {
			Log.i(TAG, "LWPPreviewAcitity::onDestroy: finish");
		}
	}
	
	/**
	 * Sets the status text's label and click action from the apk state. With no apk file it offers
	 * install through the download listener. With a stored id it checks DownloadManager: success
	 * offers start if the package is installed, otherwise install; anything else reattaches to the
	 * running download. With no stored id the file counts as complete. loadPreview picks the apk
	 * as GL preview source instead of the static image.
	 */
	final void updateButtonState(boolean loadPreview, String comDir, String apkFileName, String downloadId) {
		ResourceHelper res = ResourceHelper.getInstance(getApplicationContext());
	    File file = new File(comDir + "/" + apkFileName);
	
	    if (!file.exists())  {
	    	installPending = false;
            imageLoader.displayImage(previewUrl, previewImage, displayOptions, null);
	    	// Clears any strip progress left from an earlier download.
	    	progressStrip.updateProgress(0);
			statusText.setText(res.getStringId("install"));
			statusText.setOnClickListener(downloadClickListener);
	    } else {

			long id = PrefUtils.get(context, downloadId, -1L);
	    	if (id >= 0) {
				DownloadStatus downloadStatus = downloader.queryStatus(this, id);
				if (downloadStatus.status == DownloadManager.STATUS_SUCCESSFUL) {
					
					// A non-null package info means the wallpaper package is already installed, so
					// the action becomes start instead of install.
					if (AppUtils.getPackageInfo(this, wallpaperPackage) != null) {
						statusText.setText(res.getStringId("start_wallpaper"));
						statusText.setOnClickListener(startClickListener);
					} else {
						statusText.setText(res.getStringId("install"));
						statusText.setOnClickListener(installClickListener);
					}
					if (loadPreview) {
						onPreviewReady(comDir + "/" + apkFileName);
					} else
		                imageLoader.displayImage(previewUrl, previewImage, displayOptions, null);
				} else {
					installPending = false;
	                imageLoader.displayImage(previewUrl, previewImage, displayOptions, null);

                    statusText.setText(res.getStringId("indownload"));

					// Reattaches the running apk download so its progress reaches downloadHandler.
					downloader.putTask(id, new DownloadCallback(1L, null, null, downloadHandler));
					downloader.registerCompleteReceiver();
					downloader.registerChangeObserver();
					progressStrip.setVisibility(View.VISIBLE);
					progressStrip.updateProgress(downloadStatus.progress);
				}
	    	} else {
				if (loadPreview)
					onPreviewReady(comDir + "/" + apkFileName);
				else 
	                imageLoader.displayImage(previewUrl, previewImage, displayOptions, null);

				if (AppUtils.getPackageInfo(this, wallpaperPackage) != null) {
	            	statusText.setText(context.getResources().getString(res.getStringId("start_wallpaper")));
					statusText.setOnClickListener(startClickListener);
				} else {
	    			statusText.setText(res.getStringId("install"));
					statusText.setOnClickListener(installClickListener);
				}
			}
	    }
	}

	/**
	 * Records path as the preview source and reports a dynamic preview open whenever appInfo is
	 * known; the stats report is sent on every call, while the views change only on the first.
	 */
	private void onPreviewReady(String path) {
        previewFilePath = path;
        if (appInfo != null) {
            StatsReporter.getInstance(context).report(appInfo.appId, ShareType.MYSHARE.getValue(),
                    ShareTarget.PRODUCT.getValue(), level1, level2, gridRow, gridCol,
                    StatAction.OPEN_DYNAMIC_PREVIEW.getValue());
        }
		if (!previewReady) {
			previewReady = true;

			glView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressStrip.setVisibility(View.GONE);
	        // Once the preview is showing, the back button runs the install action instead of its
	        // earlier one.
	        backButton.setOnClickListener(installClickListener);
		}
	}

	@Override
    protected void onPause() {
        super.onPause();
        if(glView != null)
        {
        	// Queued so the pause runs on the GL thread rather than the UI thread.
        	glView.queueEvent(new PreviewPauseRunnable(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (statusText != null) {
        	long id = PrefUtils.get(context, zipDownloadId, -1L);

		if (AppUtils.getPackageInfo(this, wallpaperPackage) != null) {
                statusText.setText(resourceHelper.getStringId("start_wallpaper"));
                statusText.setOnClickListener(startClickListener);
            } else if (new File(comDir + "/" + apkFileName).exists()) {
                if (id == 100) {
                statusText.setText(resourceHelper.getStringId("install"));
                statusText.setOnClickListener(installClickListener);
            }

		} else {
                statusText.setText(resourceHelper.getStringId("install"));
                statusText.setOnClickListener(downloadClickListener);
            }
        }
        if(glView != null)
        {
        	// Queued so the resume runs on the GL thread.
        	glView.queueEvent(new PreviewResumeRunnable(this));
        }
		
	}

	/**
	 * Failures are ignored, so the comment list stays empty.
	 */
	@Override
    protected void onRequestFailed(Request request, Bundle resultData, int reason) {
    }

    /**
     * For the comments response, appends the comments to commentData and rebuilds commentItems
     * with one MainCommentItem per comment, each holding the whole list; for example 3 comments
     * give 3 items that all reference the same 3-element list. A null or empty list leaves every
     * view unchanged.
     */
    @Override
    protected void onRequestSuccess(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case RequestFactory.REQUEST_COMMENTS: {

                ArrayList commentsList= resultData.getParcelableArrayList("appComments");
                if (null != commentsList && commentsList.size() != 0) {
                    commentData.addAll(commentsList);
                    commentItems.clear();
                    for (int i = 0; i < commentsList.size(); i++) {
                        MainCommentItem reviewItem = new MainCommentItem(this);
                        reviewItem.comments = commentsList;
                        commentItems.add(reviewItem);
                    }
                    commentAdapter.notifyDataSetChanged();
                    // The comments title and divider appear only once at least one comment has
                    // arrived.
                    commentsText.setVisibility(View.VISIBLE);
                    commentDivider.setVisibility(View.VISIBLE);
                }
                break;
            }
            default:
                break;
        }
    }
}
