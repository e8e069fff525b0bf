/*
 * Bridges commands from the native renderer to Android. onCommand switches on an integer code:
 * query codes return strings such as "1"/"0" flags, numbers or stored values, action codes run and
 * then return the superclass result, and codes not handled here go to the superclass.
 * Comma-separated command strings go through dispatchCommand or openTarget, and JSON ones through
 * handleJsonCommand. Web pages, downloads, click records and float-window support are left to
 * subclasses as abstract hooks. One loaded asset is tracked through dynamicId, which
 * addDynamicScene sets only while resumed and which removeDynamic or unloadAllAssets reset.
 */
package com.pelbelia.dynamic.wrapper;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.easy3d.core.JellyFishNativeWrapper;
import com.easy3d.core.audio.LogUtil;
import com.pelbelia.dynamic.sdk.model.DownloadDataInfo;
import com.pelbelia.dynamic.sdk.utils.DynamicDBUtil;
import com.pelbelia.dynamic.sdk.utils.DynamicPrefers;
import com.pelbelia.dynamic.sdk.utils.DynamicResourceUtil;
import com.pelbelia.dynamic.sdk.utils.MD5;
import com.pelbelia.dynamic.sdk.utils.MLog;
import com.pelbelia.dynamic.sdk.utils.URLUtils;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态渲染图基础类
 */
public abstract class DynamicBaseWrapper extends JellyFishNativeWrapper {

    /**
     * dispatchCommand compares this against the whole command string, not its first field, so only
     * the exact command "1" is ignored.
     */
    private static final String OPEN_VIEW_TYPE = "1";

    /**
     * Matches only the whole command "2", which queues onSurfaceChanged on the GL thread.
     */
    private static final String GL_EVENT_TYPE = "2";

    /**
     * First comma field in openTarget: the remaining field is a URI to open.
     */
    private static final String INTENT_VIEW_TYPE = "1";

    /**
     * First comma field in openTarget: the remaining fields are a package, with an optional
     * activity class.
     */
    private static final String LAUNCH_APP_TYPE = "2";

    /**
     * These two match only the whole commands "3" and "4", which dispatchCommand ignores.
     */
    private static final String SKIP_TYPE_3 = "3";

    private static final String SKIP_TYPE_4 = "4";

    /**
     * Matches only the whole command "5", which queues removeDynamic on the GL thread.
     */
    private static final String GL_QUEUE_TYPE = "5";

    /**
     * Matched against the first comma field in dispatchCommand and against the JSON "action" in
     * handleJsonCommand.
     */
    private static final String WEBVIEW_TYPE = "6";

    /**
     * Command codes handled by onCommand; any other code goes straight to the superclass.
     */
    public static final int CMD_RECORD_CLICK_START = 650;

    public static final int CMD_RECORD_CLICK_NUM = 651;

    public static final int CMD_CHECK_INSTALLED = 652;

    public static final int CMD_RESERVED_653 = 653;

    public static final int CMD_GET_CLICK_COUNT = 654;

    public static final int CMD_RECORD_CLICK_END = 655;

    public static final int CMD_CHECK_APK_DOWNLOADED = 656;

    public static final int CMD_IS_WIFI_CONNECTED = 657;

    public static final int CMD_UPDATE_WEIGHT = 658;

    public static final int CMD_DELETE_DYNAMIC = 659;
    
    public static final int CMD_UPDATE_DATA = 660;
    
    public static final int CMD_QUERY_DATA = 661;
    
    public static final int CMD_SAVE_PREF = 663;
    
    public static final int CMD_GET_PREF = 664;
    
    public static final int CMD_SUPPORT_FLOAT_WINDOW = 662;

    public static final int CMD_DYNAMIC_COMMAND = 800;
    
    public static final int CMD_OPEN_TARGET = 801;
    
    public static final int CMD_JSON_ACTION = 802;
    
    public static final int CMD_JSON_ACTION_ALT = 803;

	/**
	 * Answered with the status bar height in pixels, or "0" if it cannot be read.
	 */
	public static final int CMD_STATUS_BAR_HEIGHT = 267;

	/**
	 * Answered with the application meta-data value "DYNAMICSDK_VERSION".
	 */
	public static final int CMD_APP_VERSION = 266;

    /**
     * Uses the superclass's simple name, so log lines read "JellyFishNativeWrapper" rather than
     * this class's name.
     */
    private static final String logTag = JellyFishNativeWrapper.class
            .getSimpleName();

    /**
     * Reported by CMD_GET_CLICK_COUNT; this class only reads it.
     */
    public int clickCount = 0;
    
    /**
     * -1 means no asset is loaded; addDynamicScene sets it from loadAsset, and removeDynamic and
     * unloadAllAssets reset it.
     */
    protected int dynamicId = -1;

    public String currentPath = "";
    
    private boolean enabled = true;
    
    /**
     * As the first comma field or the JSON action, this triggers downloadByUrl.
     */
    public static final String TYPE_DOWNLOAD = "7";
    
    /**
     * JSON action that also calls downloadByUrl, passing "9" itself as ctTime.
     */
    public static final String TYPE_CODE_9 = "9";
    
    protected static final String CODE_PREFIX_101 = "101";
    
    protected static final String CODE_PREFIX_102 = "102";
    
    protected static final String CODE_PREFIX_103 = "103";
    
    /**
     * Set by onResume and cleared by onPause; addDynamicScene refuses to load while it is false.
     */
    protected boolean resumed = false;

    public DynamicBaseWrapper(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }
    
    @Override
    @SuppressLint("DefaultLocale")
    public String onCommand(int command, String params) {
    	// Query cases return directly; action cases break and end with the superclass's answer.
    	switch (command) {
            case CMD_STATUS_BAR_HEIGHT: {
                return getStatusBarHeight() + "";
            }
    		case CMD_CHECK_INSTALLED: {
                return isPackageInstalled(mContext, params);
            }
    		case CMD_RECORD_CLICK_START: {
                commandRecordClickAction(params, CMD_RECORD_CLICK_START);
                break;
            }
    		case CMD_RECORD_CLICK_END: {
    			commandRecordClickAction(params, CMD_RECORD_CLICK_END);
                break;
            }
    		case CMD_RECORD_CLICK_NUM: {
                recordClick(params);
                break;
            }
    		case CMD_UPDATE_WEIGHT: {
                updateDbWeight(params);
                break;
            }
    		case CMD_DELETE_DYNAMIC: {
                deleteDynamic(params);
                break;
            }
            case CMD_APP_VERSION: {
                return URLUtils.getMetaOfApplication(mContext, "DYNAMICSDK_VERSION");
            }
    		case CMD_GET_CLICK_COUNT: {
                return clickCount + "";
            }
    		case CMD_DYNAMIC_COMMAND: {
                // params acts as a key into stored update commands. A stored command runs in place
                // of params and is then removed, so it runs once. Later calls with the same key
                // dispatch params itself.
                String openCmd = DynamicPrefers.getUpdateUrl(mContext, params);
                if (!TextUtils.isEmpty(openCmd)) {
                    dispatchCommand(openCmd);
                    DynamicPrefers.removeUpdateUrl(mContext, params);
                } else {
                    dispatchCommand(params);
                }
                break;
            }
    		case CMD_IS_WIFI_CONNECTED: {
                return URLUtils.isWifiConnected(mContext) + "";
            }
    		case CMD_CHECK_APK_DOWNLOADED: {
                try {
                    // getString throws when a key is missing, so both package_name and url must be
                    // present. Otherwise the case breaks to the superclass.
                    JSONObject jsonObj = new JSONObject(params);
                    //包名
                    String pkg = jsonObj.getString("package_name");
                    //url
                    String url = jsonObj.getString("url");
                    // The url candidate is checked first. Its file name is the MD5 helper's output
                    // for the url, lowercased, plus ".apk", inside the fixed folder under external
                    // storage.
                    if (!TextUtils.isEmpty(url)) {
                        url = MD5.toMD5(url).toLowerCase();
                        url = url + ".apk";
                        File file = new File(Environment.getExternalStorageDirectory() + "/com.xiangwen", url);
                        if (file.exists()) {
                            PackageInfo pi = getArchiveInfo(mContext, file.getAbsolutePath());
                            // "1" means the file parses as an APK; "3" means it exists but does
                            // not parse.
                            if (pi != null) {
                                return "1";
                            } else {
                                return "3";
                            }
                        }
                    }
                    // Second candidate: the package name plus ".apk". For example,
                    // "com.example.app" becomes "com.example.app.apk" in the same folder.
                    if (!TextUtils.isEmpty(pkg)) {
                        url = pkg + ".apk";
                        File file = new File(Environment.getExternalStorageDirectory() + "/com.xiangwen", url);
                        if (file.exists()) {
                            PackageInfo pi = getArchiveInfo(mContext, file.getAbsolutePath());
                            if (pi != null) {
                                return "1";
                            } else {
                                return "3";
                            }
                        }
                    }
                    // "0" when neither candidate file exists.
                    return "0";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
    		case CMD_OPEN_TARGET: {
    			openTarget(params);
    			break;
    		}
    		case CMD_JSON_ACTION: {
    			handleJsonCommand(params);
    			break;
    		}
    		case CMD_JSON_ACTION_ALT: {
    			handleJsonCommand(params);
    			break;
    		}
    		case CMD_UPDATE_DATA: {
    			updateDbData(params);
    			break;
    		}
    		case CMD_QUERY_DATA: {
    			return queryDbData(params);
    		}
    		case CMD_SAVE_PREF: {
    			try {
					JSONObject obj = new JSONObject(params);
					String key = obj.getString("key");
					String values = obj.getString("values");
					// Values go to the "dynamic_prefers" file that CMD_GET_PREF reads. commit
					// writes synchronously before returning.
					SharedPreferences.Editor editor = mContext.getSharedPreferences("dynamic_prefers", Context.MODE_PRIVATE).edit();
					editor.putString(key, values);
					editor.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
    			break;
    		}
    		case CMD_GET_PREF: {
    			try {
					JSONObject obj = new JSONObject(params);
					String key = obj.getString("key");
					SharedPreferences prefs = mContext.getSharedPreferences("dynamic_prefers", Context.MODE_PRIVATE);
					// Returns "" when the key was never saved.
					return prefs.getString(key, "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
    			break;
    		}
    		case CMD_SUPPORT_FLOAT_WINDOW: {
    			 return isSupportFloatWindow() + "";
    		}
            default:
                break;
        }
    	return super.onCommand(command, params);
    }

    
    /**
     * @param params 支持以下三种命令格式（第一位表示执行类型）
     * 1, url
     * 2, 包名
     * 2, 包名，类名
     */
    private void openTarget(String params) {
    	// For example, "2,com.example.app,com.example.app.MainActivity" launches that activity
    	// directly, while "2,com.example.app" uses the package's launcher entry. Any other field
    	// count does nothing.
    	if (TextUtils.isEmpty(params)) {
    		Log.e(logTag, " ******** command is empty !");
    		return;
    	}
    	String[] commands = params.split(",");
    	String type = commands[0];
    	if (type.equals(INTENT_VIEW_TYPE)) {
    		if (mContext == null) {
    			Log.e(logTag, " ******** mContext is null ! ");
    			return;
    		}
    		if (commands.length == 2) {
    			String url = commands[1];
    			// Non-web URIs go to ACTION_VIEW, but only when some activity resolves the intent.
    			// http and https URLs go to the subclass's web view with a null title.
    			if (!url.startsWith("http:") && !url.startsWith("https:")) {
    				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    				// NEW_TASK is required when starting an activity from a non-Activity context.
    				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				if (com.easy3d.core.audio.IntentUtil.isIntentAvailable(mContext, intent)) {
    					mContext.startActivity(intent);
    				}
    			} else {
    				openWebviewActivity(null, url);
    			}
    		}
    	} else if (type.equals(LAUNCH_APP_TYPE)) {
    		if (mContext == null) {
    			Log.e(logTag, " ******** mContext is null ! ");
    			return;
    		}
    		PackageManager pm = mContext.getPackageManager();
    		if (commands.length == 2) {
    			String pkg = commands[1];
    			Intent mIntent = pm.getLaunchIntentForPackage(pkg);
    			// 应用未安装时没有启动入口
    			if (mIntent == null) {
    				return;
    			}
    			// Forces the launch intent to MAIN/LAUNCHER with NEW_TASK. Any exception from
    			// starting it is swallowed.
    			mIntent.setAction(Intent.ACTION_MAIN);
    			mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			try {
    				if (com.easy3d.core.audio.IntentUtil.isIntentAvailable(mContext, mIntent)) {
    					mContext.startActivity(mIntent);
    				}
    			} catch (Exception e) {
    			}
    		} else if (commands.length == 3) {
    			String pkg = commands[1];
    			String activityName = commands[2];
    			
    			Intent intent = new Intent(Intent.ACTION_MAIN);  
                intent.addCategory(Intent.CATEGORY_LAUNCHER);  
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
                ComponentName cn = new ComponentName(pkg, activityName);  
                intent.setComponent(cn);  
                // An explicit component is tried first; if it throws, the package's launcher entry
                // is used, as the comment below says.
                try {
                    mContext.startActivity(intent);
                } catch (Exception e) {
                	//启动失败走第一种方式
                	Intent mIntent = pm.getLaunchIntentForPackage(pkg);
                	if (mIntent != null) {
        			mIntent.setAction(Intent.ACTION_MAIN);
        			mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			try {
        				if (com.easy3d.core.audio.IntentUtil.isIntentAvailable(mContext, mIntent)) {
        					mContext.startActivity(mIntent);
        				}
        			} catch (Exception e1) {
        			}
                	}
                }
    		}
    	}
    }
    
    /**
     * 处理动态渲染图的各种命令事件
     */
    public void dispatchCommand(String commands) {
        LogUtil.debug(logTag + "-------->dynamicCommand, ==command:" + commands);
        // The first field is the type and the last is the target. A middle field is taken as the
        // title only when there are at least three fields. Example: "6,News,<url>" opens <url>
        // titled "News"; "6,<url>" opens it with title "".
        String[] commandList = commands.split(",");
        if (commandList.length < 1) {
            Log.e(logTag, " ****** commands is null ! ");
            return;
        }
        String openViewType = commandList[0];
        String pkgOrUrl = commandList[commandList.length - 1];
        String openViewTitle = "";
        if (commandList.length >= 3) {
            openViewTitle = commandList[1];
        }
        // The checks against 1, 2, 3, 4 and 5 use the whole string. So "2,x" matches none of them
        // and reaches the final download branch with type "2".
        if (OPEN_VIEW_TYPE.equals(commands)) {
            //不处理
        } else if (GL_EVENT_TYPE.equals(commands)) {
            // Queued rather than called directly so onSurfaceChanged runs on the GL thread.
            if (getGLSurfaceView() != null) {
                getGLSurfaceView().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        //这个方法在gl主线程中运行
                        onSurfaceChanged();
                    }
                });
            }
        } else if (WEBVIEW_TYPE.equals(openViewType) || "html".equals(openViewType)) {
            if (!TextUtils.isEmpty(pkgOrUrl)) {
                openWebviewActivity(openViewTitle, pkgOrUrl);
            }
        } else if (TYPE_DOWNLOAD.equals(openViewType)) {
            // Posted to mHandler, so the download hook runs on that handler's thread. The final
            // else branch instead calls it on the caller's thread.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    downloadByUrl(pkgOrUrl, openViewType, null, null);

                }
            });
        } else if (SKIP_TYPE_3.equals(commands) ||
                SKIP_TYPE_4.equals(commands)) {
            //skip
        } else if (GL_QUEUE_TYPE.equals(commands)) {
            if (getGLSurfaceView() != null) {
                getGLSurfaceView().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        removeDynamic();
                    }
                });
            }
        } else {
            // Any other type, including unknown ones, is passed to downloadByUrl as ctTime.
            downloadByUrl(pkgOrUrl, openViewType, null, null);
        }
    }

    public void handleJsonCommand(String commandStr) {
    	try {
			// All five keys are read before the action is checked. A missing key throws, and the
			// whole command is skipped.
			JSONObject json = new JSONObject(commandStr);
			String action = json.getString("action");
			
			String packageName = json.getString("package_name");
			String url = json.getString("url");
			String btn_text = json.getString("name");
			String ctTime = json.getString("type");
			if (WEBVIEW_TYPE.equals(action)) {
				// For action "6", package_name is passed as the page title.
				openWebviewActivity(packageName, url);
            } else if (TYPE_DOWNLOAD.equals(action)) {
            		// For action "7", the JSON "type" value is passed as ctTime, where action "9"
            		// passes the action itself.
            		downloadByUrl(url, ctTime, packageName, btn_text);
			} else if(TYPE_CODE_9.equals(action)) {
				downloadByUrl(url, action, packageName, btn_text);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Returns "" when the JSON is malformed or lacks package_name or column.
     */
    private String queryDbData(String params) {
    	String result = "";
    	try {
			JSONObject obj = new JSONObject(params);
			String pkg = obj.getString("package_name");
			String key = obj.getString("column");
			
			result = DynamicDBUtil.getData(key, pkg, mContext);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return result;
    }
    
    /**
     * Writes "data" into the given column of the package's row; malformed JSON changes nothing.
     */
    private void updateDbData(String params) {
    	try {
			JSONObject obj = new JSONObject(params);
			String pkg = obj.getString("package_name");
			String key = obj.getString("column");
			String values = obj.getString("data");
			
			DynamicDBUtil.updateData(key, values, pkg, mContext);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * params is a zip package name. The call clears its database rows and last display time, then
     * deletes the path of that name under the dynamic folder.
     */
    private void deleteDynamic(String params) {
        DynamicDBUtil.deleteDynamicInfoByZip_packageName(params, mContext);
        DynamicPrefers.removeLastDisplayTime(mContext, params);
        String desPath = DynamicResourceUtil
                .getDynamicFolder(mContext)
                + File.separator + params;
        File fileDir = new File(desPath);
        if (fileDir.exists()) {
            fileDir.delete();
        }
    }
    
    /**
     * Increments the stored row's local_display_num by one and writes it back. Packages with no
     * row are ignored.
     */
    private void recordClick(final String packageName) {
    	MLog.w(packageName + "------>recordClickNum");
        DownloadDataInfo downloadDataInfo = DynamicDBUtil.getSingleDynamicInfoByPkgName(packageName, mContext);
        if (downloadDataInfo != null) {
        	downloadDataInfo.local_display_num++;
            DynamicDBUtil.updateDisplayNum(downloadDataInfo, mContext);
        }
    }
    
    private void updateDbWeight(String params) {
    	try {
			JSONObject obj = new JSONObject(params);
			// Weight is passed through as the raw JSON string.
			DynamicDBUtil.updateWeight(obj.getString("package_name"), obj.getString("weight"), mContext);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    /**
     * 判断是否安装该应用
     *
     * @param context
     * @param packagename
     * @return 1为已安装
     */
    private String isPackageInstalled(Context context, String packagename) {
        // Answers "0" for a null context or empty name. Otherwise it scans every installed package
        // and answers "1" on an exact name match.
        if (null == context || TextUtils.isEmpty(packagename)) {
            return "0";
        }
        PackageManager localPackageManager = context.getPackageManager();
        if (null != localPackageManager) {
            List<PackageInfo> pis = localPackageManager
                    .getInstalledPackages(0);
            for (int i = 0; i < pis.size(); i++) {
                String pkgName = pis.get(i).packageName;
                if (pkgName.equals(packagename)) {
                    return "1";
                }
            }
        }
        return "0";
    }
    
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            // Reads the internal dimen id by reflection. Any failure, such as the class or field
            // being absent, yields 0.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object object = dimenClass.newInstance();
            int resId = Integer.parseInt(dimenClass.getField("status_bar_height").get(object).toString());
            statusBarHeight = Resources.getSystem().getDimensionPixelSize(resId);
        } catch (Exception e) {
            statusBarHeight = 0;
        }
        return statusBarHeight;
    }

    private PackageInfo getArchiveInfo(Context context, String archiveFilePath) {
        PackageInfo packageInfo = null;
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageArchiveInfo returns null when the file does not parse as an APK;
            // exceptions are also turned into null.
            packageInfo = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES
                    | PackageManager.GET_PERMISSIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }
    
    public void removeDynamic () {
        LogUtil.info(logTag + "-------->removeRedPacket, dynamicId=" + dynamicId);
        // A no-op when nothing is loaded. After unloading, it redraws through onSurfaceChanged.
        if (dynamicId != -1) {
            unloadAsset(dynamicId);
            dynamicId = -1;
            currentPath = "";
            onSurfaceChanged();
        }
    }
    
    public void setEnabled(boolean enable) {
        enabled = enable;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * Same as addDynamicScene with an empty scene; the scene argument is not read there.
     */
    public int addDynamic(String path) {
    	return addDynamicScene(path, "");
    }

    /**
     * Returns -1 when the file is missing or the wrapper is not resumed. If mSettingItem has no
     * path, nothing loads and the current dynamicId is returned, which is -1 unless an earlier
     * load is still held.
     */
    public synchronized int addDynamicScene(String path, String scene) {
        int ret = -1;
        File file = new File(path);
        if (!file.exists()) {
        	MLog.w(logTag + " ****** dynamic resource does not exsit!");
        } else {
        	if (mSettingItem != null && !TextUtils.isEmpty(mSettingItem.path)) {
        	    if (!resumed) {
        	        return ret;
        	    }

        	    this.dynamicId = loadAsset(path);
        	    onSurfaceChanged();
        	
        	    MLog.w(logTag + "---addDynamicScene success ");
        	}
        	ret = dynamicId;
        }
        return ret;
    }
    
    @Override
    public void unloadAllAssets() {
    	super.unloadAllAssets();
    	// Reset after the superclass unloads everything, so removeDynamic will not unload a stale
    	// id.
    	dynamicId = -1;
    }
    
    /**
     * titleStr is null from openTarget and "" from dispatchCommand when the command has fewer than
     * three fields.
     */
    public abstract void openWebviewActivity(String titleStr, String url);
    
    /**
     * type is either CMD_RECORD_CLICK_START or CMD_RECORD_CLICK_END.
     */
    public abstract void commandRecordClickAction(String params, int type);
 	
 	/**
 	 * From dispatchCommand, packageName and btnName are always null, and ctTime is the command's
 	 * first field.
 	 */
 	public abstract void downloadByUrl(String fileUrl, String ctTime, String packageName, String btnName);
 	
 	/**
 	 * onCommand converts the returned int to a string for the native side.
 	 */
 	public abstract int isSupportFloatWindow();
 	
}
