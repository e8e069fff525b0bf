/*
 * Picks one downloaded dynamic resource to show on a given screen by filtering database records
 * through a chain of checks, and manages the folders that hold those resources. isDisplayable
 * narrows the list pass by pass: date window, conflicting installed package, white or black list,
 * minute-of-day window with display count, weekday bitmask, screen bitmask, file flag and minimum
 * gap since the last display. It then picks at random among the entries tied for highest weight
 * and checks that the file exists and its MD5 matches. Records dropped for expiry, conflict or an
 * exhausted count are removed from the database, preferences and disk by deleteDynamic, and those
 * drops are reported to the server through launchRequestDownloadOver. The passes fill resInfoList
 * and tempList in turn, so each pass reads the list the previous one built.
 */
package com.pelbelia.dynamic.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.pelbelia.dynamic.sdk.XWRequest;
import com.pelbelia.dynamic.sdk.model.DownloadDataInfo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 动态资源的工具类
 */
public class DynamicResourceUtil {

	/**
	 * 闪屏
	 */
	public static final int RENDER_SPLASH = 8;

	/**
	 * 预览界面
	 */
	public static final int RENDER_PREVIEW = 1;

	/**
	 * 锁屏
	 */
	public static final int RENDER_LOCKSCREEN = 2;

	/**
	 * 壁纸
	 */
	public static final int RENDER_WALLPAPER = 4;

	/**
	 * Folder names placed under the app's external files directory by the getXxxFolder methods;
	 * the dynamic folder instead goes under FOLDER_XIANGWEN on the external storage root when that
	 * root is available.
	 */
	private static String FOLDER_LOCKSCREEN = "lockscreen";
	private static String FOLDER_WALLPAPER = "wallpaper";
	private static String FOLDER_PREVIEW = "preview";
	private static String FOLDER_SPLASH = "splash";
	private static String FOLDER_DYNAMIC = "dynamic";
	private static String FOLDER_XIANGWEN = "com.xiangwen";


	/**
	 * Event codes sent as the "type" parameter of launchRequestDownloadOver; within this class
	 * only 2, 3 and 4 are sent.
	 */
	public static final int TYPE_ZIP_DOWNLOAD_SUCCESS = 1; // ZIP包下载完成
	public static final int TYPE_CLICK_INSTALL_APK = 6; // 点击按钮，安装apk
	public static final int TYPE_ACHIEVE_CLICK = 2; // 达到显示临界点
	public static final int TYPE_ZIP_NOT_EXIST = 4; // zip包删除或不存在
	public static final int TYPE_APK_DOWNLOAD_SUCCESS = 5; // apk下载完成
	public static final int TYPE_START_DOWNLOAD_APK = 7; // 开始下载apk
	public static final int TYPE_INSTALL_SUCCESS = 8; // 安装成功
	public static final int TYPE_OPEN_APPSTORE = 9; // 打开xw市场
	public static final int TYPE_UNINSTALL_APP = 10; // 卸载桌面应用
	public static final int TYPE_RECENTLY_USE_APP = 11; // 最近使用桌面应用
	public static final int TYPE_UPDATE_APP = 12; // 更新桌面应用
	public static final int TYPE_CLICK_AUTO_INSTALL = 13; // 用户勾选自动安装
	public static final int TYPE_CANCLE_AUTO_INSTALL = 14; // 取消自动安装
	public static final int TYPE_SETTING_CLICK_AUTO_INSTALL = 15; // 系统设置允许自动安装
	public static final int TYPE_ZIP_DOWNLOAD_FAIL = 16; // zip包下载失败
	public static final int TYPE_PACKAGENAME_DIFFERENT = 17; // 安装包包名不匹配
	public static final int TYPE_INSTALL_CLASH_NAME = 3; // 应用包名冲突

	/**
	 * 判断是否有可展示的动态资源
	 * @param context 上下文
	 * @param type 页面
	 * @param wpackagename 用于黑白名单匹配的包名
	 * @return 封装的DownloadDataInfo对象
	 */
	public static DownloadDataInfo isDisplayable(Context context, int type, String wpackagename) {
		// Seeded from the clock and used only to choose among entries tied for the highest weight.
		Random rand = new Random(System.currentTimeMillis());
		String dynamicPath = getDynamicFolder(context);
		// A null or empty table falls through to the final else and returns null.
		ArrayList<DownloadDataInfo> resInfoList = DynamicDBUtil.getAllDynamicInfo(context);
		List<DownloadDataInfo> tempList = new ArrayList<DownloadDataInfo>();

		if (resInfoList != null && resInfoList.size() != 0) {

			// 删除不在有效展示时间的动态资源
			for (DownloadDataInfo resData : resInfoList) {
				// isEffectiveTime also returns false when either bound is empty or unparsable, so
				// such records are deleted here as well.
				if (!isEffectiveTime(resData.beg_time, resData.end_time)) {
					deleteDynamic(resData, context);
					continue;
				}
				//包名冲突
				if (!TextUtils.isEmpty(resData.clash_name)) {
					// A record is dropped permanently when its clash package is installed; ci is
					// sent as cell_id plus ":" plus the shown count, e.g. "123:4".
					if (isAppInstalled(context, resData.clash_name)) {
						deleteDynamic(resData, context);
						launchRequestDownloadOver(context, resData.cell_id, ":" + resData.local_display_num, TYPE_INSTALL_CLASH_NAME);
						continue;
					}
				}
				// 白名单优先，其次黑名单
				if (resData.fix_white_sheet.length() > 2) {
					if (!resData.fix_white_sheet.contains("," + wpackagename + ",")) {
						MLog.w(" ******** fix_white_sheet not contains");
						continue;
					}
				} else {
					if (resData.fix_black_sheet.length() > 2) {
						if (resData.fix_black_sheet.contains("," + wpackagename + ",")) {
							MLog.w(" ******** fix_black_sheet contains");
							continue;
						}
					}
				}
				tempList.add(resData);
			}

			// 删除超出可展示次数的动态资源
			resInfoList.clear();
			for (DownloadDataInfo resData : tempList) {
				// parseInt has no guard here, so a non-numeric display_times throws out of
				// isDisplayable.
				int displayValue = Integer.parseInt(resData.display_times); // !!!注意单位!!!

				// Outside today's minute windows the record is kept in the database and only
				// skipped for this call.
				if (handleEffectiveTime(resData.display_time)) {
					// A limit of 0 means unlimited; otherwise a limit of 5 with 5 shows already
					// counted deletes the record and reports type 2.
					if (displayValue == 0 || displayValue > resData.local_display_num) {
						resInfoList.add(resData); // 在可展示次数范围内
					} else {
						deleteDynamic(resData, context);
						launchRequestDownloadOver(context, resData.cell_id, ":" + resData.local_display_num, TYPE_ACHIEVE_CLICK);
						MLog.w("DynamicResourceUtil********  the number of more than show!!");
					}
				} else {
					MLog.w("DynamicResourceUtil ********  dynamic resource info does not in effective time!!");
				}
			}
			if (resInfoList == null || resInfoList.size() == 0) {
				return null;
			}

			// 删除不在有效星期内的动态资源
			tempList.clear();
			for (DownloadDataInfo resData : resInfoList) {
				// handleEffectiveWeekday parses display_weekday without a guard, so a non-numeric
				// value throws here.
				if (handleEffectiveWeekday(resData.display_weekday)) {
					tempList.add(resData);
				}
			}
			if (tempList == null || tempList.size() == 0) {
				MLog.w("DynamicResourceUtil ********  dynamic resource info does not in effective weekday!!");
				return null;
			}

			//删除在此界面不显示的动态资源
			resInfoList.clear();
			for (DownloadDataInfo data : tempList) {
				// An empty use_pos skips the record; an unparsable one leaves displayInt at 0,
				// which then fails the mask test.
				if(TextUtils.isEmpty( data.use_pos) ) {
					continue;
				}
				
				int displayInt=0;
				try {
					displayInt = Integer.parseInt(data.use_pos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				MLog.w("displayInt:"+ displayInt+"-----(displayInt & type):"+(displayInt & type));
				// use_pos is a bitmask of the RENDER_ constants: "6" (2|4) matches lockscreen and
				// wallpaper but not preview (1) or splash (8).
				if (( displayInt & type) == 0) {
					MLog.w("DynamicResourceUtil ********  dynamic resource dose not display on (1、闪屏\r\n2、预览界面\r\n3、锁屏\r\n4、壁纸):"+type);
					continue;
				}
				resInfoList.add(data);
			}

			if (resInfoList == null || resInfoList.size() == 0) {
				MLog.w("DynamicResourceUtil ********  dynamic resource info does not in effective pos!!");
				return null;
			}

			tempList.clear();
			for (DownloadDataInfo resData : resInfoList) {
				MLog.w(resData.cell_package_name+"==num==="+resData.local_display_num+"====exits====="+resData.local_file_exist);
				// Only records flagged as present in the database qualify; time_span is in
				// seconds, so "600" needs 600000 ms since the last display, and an unparsable
				// value means no gap.
				if (resData.local_file_exist == 1) { // 文件是否存在
					long last_display_time = DynamicPrefers.getLastDisplayTime(context,
							resData.cell_package_name);
					long current_time = System.currentTimeMillis();
					long time_span=0;
					if(!TextUtils.isEmpty(resData.time_span)){
						try {
							time_span = Long.parseLong(resData.time_span);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					MLog.w("======"+resData.cell_package_name+"===lastDisplay===="+last_display_time);
					if (current_time >= last_display_time + time_span * 1000) {
						tempList.add(resData);
					}
				}
			}
			if (tempList == null || tempList.size() == 0) {
				MLog.w("DynamicResourceUtil ********  dynamic resource info does not in time span or not have File");
				return null;
			}

			// 按权重从大到小排序
			Collections.sort(tempList, new Comparator<DownloadDataInfo>() {
				@Override
				public int compare(DownloadDataInfo lhs, DownloadDataInfo rhs) {
					if (lhs.weight.compareTo(rhs.weight) > 0) {
						return -1;
					} else {
						if (lhs.weight.compareTo(rhs.weight) == 0) {
							return 0;
						} else {
							return 1;
						}
					}
				}
			});

			int count = 1;
			DownloadDataInfo downloadDataInfo = null;

			// After sorting, entries equal to the first weight sit at the front, so count is how
			// many share the top weight and indexes 0 to count-1 are all candidates.
			if (tempList.size() > 1) { // 找到所有权重最大的动态资源的个数
				for (int i = 1; i < tempList.size(); i++) {
					if (tempList.get(i).weight.equals(tempList.get(0).weight)) {
						count++;
					}
				}
			}
			if (count > 1) {
				// A draw equal to the saved index is redrawn once and may still repeat; with count
				// 3 and saved index 1, a first draw of 1 leads to a second draw of 0, 1 or 2.
				int position = rand.nextInt(count); // 随机数
				if (position == DynamicPrefers.getIndex(context)) { // 不与前一个重复
					position = rand.nextInt(count);
				}
				downloadDataInfo = tempList.get(position);
				DynamicPrefers.saveIndex(context, position);
			} else {
				// With a single top entry the saved index is left unchanged.
				downloadDataInfo = tempList.get(0); // 只有权重最高
			}

			if (downloadDataInfo == null) {
				return null;
			}

			// A missing file clears the database flag so later calls skip the record at the file
			// filter, and the server is told type 4.
			File f = new File(dynamicPath, downloadDataInfo.cell_package_name);
			if (!f.exists()) {
				MLog.w("DynamicResourceUtil ********  File is not exists!!");
				DynamicDBUtil.updateFileIsExist( //动态资源文件不存在，更新数据库
						downloadDataInfo.cell_package_name, 0, context);  //1--exist  other--not exist
				launchRequestDownloadOver(context, downloadDataInfo.cell_id, ":" + downloadDataInfo.local_display_num, TYPE_ZIP_NOT_EXIST);
				return null;
			}

			// On MD5 mismatch the record is kept, but the saved display time makes the time_span
			// gap apply before it can be chosen again.
			if (!(MD54File.checkMD5(downloadDataInfo.package_md5, f))) {
				MLog.w("DynamicResourceUtil ********  dynamic's md5 not is the same!!------File's MD5==" 
				+ MD54File.calculateMD5(f) + "-------------downloadDataInfo==" +
						downloadDataInfo.package_md5);
				DynamicPrefers.saveLastDisplayTime(context, downloadDataInfo.cell_package_name,
						System.currentTimeMillis()); // md5值不同也记录本次展示时间
				return null;
			}

			// Success neither raises local_display_num nor saves the last display time.
			return downloadDataInfo;
		} else {
			MLog.w("DynamicResourceUtil ********  dynamic resource info is empty!");
			return null; // 无动态资源
		}
	}

	/**
	 * 处理有效星期（按位表示，周一为最低位，周日为第7位）
	 */
	private static boolean handleEffectiveWeekday(String week) {
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so Monday maps to bit 0, Saturday to bit 5
		// and Sunday to bit 6; "31" allows Monday to Friday.
		int bit = Integer.parseInt(week);
		Calendar calendar = Calendar.getInstance();
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
			bit = bit & (1 << (7 - 1));
		}else {
			bit = bit & (1 << (calendar.get(Calendar.DAY_OF_WEEK) - 1 - 1));
		}
		return bit == 0 ? false : true;
	}

	/**
	 *
	 * @function 处理有效时间（当天的分钟区间）
	 */
	private static boolean handleEffectiveTime(String time) {
		// Expects comma-separated "start-end" pairs in minutes of the day, inclusive;
		// "480-720,1080-1320" allows 08:00 to 12:00 and 18:00 to 22:00.
		ArrayList<String> startTime = new ArrayList<String>();
		ArrayList<String> endTime = new ArrayList<String>();
		
		if(!TextUtils.isEmpty(time)){
			String[] ranges = time.split(",");
			int count = ranges.length;
			
			for (int i = 0; i < count; i++) {
				// Pieces without exactly one dash are ignored; the numbers themselves are parsed
				// later without a guard.
				String[] range = ranges[i].trim().split("-");
				if (range.length == 2) {
					startTime.add(range[0]);
					endTime.add(range[1]);
				}
			}
			
			
			Calendar curCal = Calendar.getInstance();
			// At 09:30 this gives 570, which falls in 480-720 and returns true.
			long minute = curCal.get(Calendar.HOUR_OF_DAY) * 60 + curCal.get(Calendar.MINUTE);
	
			for (int i = 0, size = startTime.size(); i < size; i++) {
				long beginMinute = Long.parseLong(startTime.get(i));
				// Since i is below size, i % size equals i.
				long endMinute = Long.parseLong(endTime.get(i % size));
				if (minute >= beginMinute && minute <= endMinute) {
					return true;
				}
			}
			return false;
		}else{			
			Log.e("DynamicResourceUtil", " ****** displayTime is null ! ");
			return false;
		}
	}

	/**
	 *
	 * @param startTime  开始时间
	 * @param endTime	结束时间
	 */
	private static boolean isEffectiveTime(String startTime, String endTime) {
		boolean timeEffective=false;
		MLog.w("||start:" + startTime + "||end:" + endTime);
		
		if(!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
			try {
				// Both bounds must match "yyyy-MM-dd HH:mm:ss"; the current time is formatted and
				// parsed back, so all three values are compared at whole-second precision and both
				// ends count as inside.
				SimpleDateFormat simpleDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
						Locale.getDefault());
				String current_time = simpleDF.format(new Date());
				long current_time_ms = simpleDF.parse(current_time).getTime();
				long start_time_ms = simpleDF.parse(startTime).getTime();
				long end_time_ms = simpleDF.parse(endTime).getTime();
				MLog.w("------>current_time:" + current_time_ms + "||start:" + start_time_ms + "||end:" + end_time_ms);
				if (current_time_ms >= start_time_ms && current_time_ms <= end_time_ms) {
					timeEffective = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("DynamicResourceUtil", " ****** effective time is null ! ");
		}
		return timeEffective;
	}

	public static String getDynamicFolder(Context context) {
		/**
		 * 优先使用外置sdcard
		 */
		String defaultPath = context.getExternalFilesDir("") + File.separator
				+ FOLDER_DYNAMIC;
		File dir = Environment.getExternalStorageDirectory();
		if (null != dir) {
			defaultPath = dir.getAbsolutePath() + File.separator
					+ FOLDER_XIANGWEN + File.separator + FOLDER_DYNAMIC;
		}
		File f = new File(defaultPath);
		if (!f.exists()) {
			// mkdirs failure is not checked; the path is returned whether or not the folder
			// exists.
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}
	
	/**
	 * Same create-on-demand pattern as the other folder getters, always under the app's external
	 * files directory.
	 */
	public static String getLockScreenFolder(Context context) {
		String defaultPath = context.getExternalFilesDir("") + File.separator
				+ FOLDER_LOCKSCREEN;
		File f = new File(defaultPath);
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	public static String getWallpaperFolder(Context context) {
		String defaultPath = context.getExternalFilesDir("") + File.separator
				+ FOLDER_WALLPAPER;
		File f = new File(defaultPath);
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}
	
	public static String getPreviewFolder(Context context) {
		String defaultPath = context.getExternalFilesDir("") + File.separator
				+ FOLDER_PREVIEW;
		MLog.w(" ********  preview resource file=" + defaultPath);
		File f = new File(defaultPath);
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}
	
	public static String getSplashFolder(Context context) {
		String defaultPath = context.getExternalFilesDir("") + File.separator
				+ FOLDER_SPLASH;
		MLog.w(" ********  splash resource file=" + defaultPath);
		File f = new File(defaultPath);
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	/**
	 *
	 * @function 上传资源下载结果
	 */
	public static void launchRequestDownloadOver(Context ctx, final String resId,
			final String extraInfo, int type) {
		Map<String, String> map;
		// The basic fields are collected first, then type, SDK version and ci; sk must be computed
		// last because getSk signs whatever the map holds at that moment.
		map = URLUtils.getBasicInformation(ctx, "zipdown");
		map.put("type", type+"");
		map.put("sdk_vcd", URLUtils.getMetaOfApplication(ctx, "WPSDK_VESIONCODE"));
		map.put("ci", resId + extraInfo);
		map.put("sk", URLUtils.getSk(map));
		String fullURL = URLUtils.getFullURLAfterEncode(map);

		MLog.w("zip_down====" + fullURL);
		// The request is sent as a GET with no response handling here.
		new XWRequest(fullURL, null).executeGet();
	}

	/**
	 * 判断这个包名是否安装
	 */
	private static boolean isAppInstalled(Context context, String packageName) {
		boolean flag = false;
		if (null != context && !TextUtils.isEmpty(packageName)) {
			PackageManager pm = context.getPackageManager();
			if (null != pm) {
				// Scans the full installed package list linearly; a null context or empty name
				// returns false without a lookup.
				List<PackageInfo> packages = pm.getInstalledPackages(0);
				int size = packages.size();
				for (int i = 0; i < size; i++) {
					if (packages.get(i).packageName.equals(packageName)) {
						flag = true;
						break;
					}
				}
			}
		}

		return flag;
	}

	public static void deleteDynamic(DownloadDataInfo resData, Context context) {
		DynamicDBUtil.deleteDynamicInfoById(resData.cell_id, context);
		DynamicPrefers.removeLastDisplayTime(
				context, resData.cell_package_name);
		// getName keeps only the final path segment of cell_package_name, so the file is resolved
		// directly under the dynamic folder.
		File file = new File(getDynamicFolder(context), new File(resData.cell_package_name).getName());
		if (file.exists()) {
			file.delete();
		}
	}
}
