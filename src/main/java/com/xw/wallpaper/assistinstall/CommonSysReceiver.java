/*
 * Turns system broadcasts into dispatched install-tip events, gated in several steps. Every
 * broadcast first gets a log file, which is reset once it passes 1 MB. The receiver then stops
 * unless the last package name recorded in shared preferences equals this app's own. It also stops
 * unless canShowInstallTip passes the time-span and daily-count checks, and for SD-card actions.
 * Unlock, phone-state and USB-state actions reach SysEventDispatcher only when their bit in the
 * stored events mask is set.
 */
package com.xw.wallpaper.assistinstall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.pelbelia.dynamic.sdk.model.CommonSysInfo;
import com.pelbelia.dynamic.sdk.utils.CommonSysPreferenceHelper;
import com.pelbelia.dynamic.sdk.utils.MLog;
import com.xw.utils.AppPaths;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 
 * 处理系统广播（解锁、来电、USB），按显示频率分发事件
 */
public class CommonSysReceiver extends BroadcastReceiver {
	private final static String TAG = CommonSysReceiver.class.getSimpleName();

	/**
	 * Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000, used when no interval has been
	 * stored.
	 */
	private final static long DEFAULT_TIME_SPAN = 2 * 60 * 60 * 1000; //两小时
	/**
	 * Fallback daily display limit passed to getLimitCount in canShowInstallTip.
	 */
	private final static int DEFAULT_LIMIT_COUNT = 5;
	private final static String ACTION_PHONE_STATE = "android.intent.action.PHONE_STATE";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		MLog.w(TAG + "dev===============action:" + action);
		File f = null;
		// 先创建日志文件
		f = new File(AppPaths.LOG_DIR, "xwlog.txt");
		// The directory is needed first, because createNewFile below throws IOException when the
		// parent folder does not exist.
		f.getParentFile().mkdirs();
		
		try {
			if (!f.exists()) {
				f.createNewFile();
			} else {
				long len = f.length();
				// Above 1,048,576 bytes the log is recreated empty rather than trimmed, so all
				// older entries are lost.
				if(len > (1024*1024)) {
					f.delete();
					f.createNewFile();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// 检测记录的最新包名是否与当前的包名一致
		String latestPackname = CommonSysPreferenceHelper.getLatestAppPackName(context);
		//空包名视为不一致
		if(TextUtils.isEmpty(latestPackname) || !latestPackname.equals(context.getPackageName())) {
			MLog.d(TAG + "dev===============latestPackname:" + latestPackname + ", packname:" + context.getPackageName());
			// 写入日志
			try {
				String logText = "  action=" + action + ", latestPackname=" + latestPackname + ", currPackname=" + context.getPackageName();
				appendLog(f.getAbsolutePath(), logText);
			} catch (IOException e) {
				e.printStackTrace();
			}

			return;
		}

		// Bit mask of enabled events: 0x01 unlock, 0x02 phone state, 0x04 USB. For example events
		// = 5 (0x01 | 0x04) dispatches unlock and USB but drops phone-state broadcasts.
		long events = CommonSysPreferenceHelper.getCommonSysEvents(context);

		// 写入日志
		try {
			String logText = "  action=" + action + ", events=" + events;
			appendLog(f.getAbsolutePath(), logText);
		} catch (IOException e) {
			e.printStackTrace();
		}

		//先判断显示频率是否允许
		if(!canShowInstallTip(context)) {
			return;
		}
		
		//过滤SD卡相关的广播
		if(
				(action.equals(android.content.Intent.ACTION_MEDIA_MOUNTED))//SD正常挂载
				|| (action.equals(android.content.Intent.ACTION_MEDIA_CHECKING))//SD卡正在检测
				|| (action.equals(android.content.Intent.ACTION_MEDIA_EJECT))//SD卡正在卸载
				|| (action.equals(android.content.Intent.ACTION_MEDIA_REMOVED))//SD卡已卸载
		) {
			return;
		}
		
		//屏幕解锁时
		if (action.equals(android.content.Intent.ACTION_USER_PRESENT)) {
			if((events & 0x01) == 0x01) 
				SysEventDispatcher.getInstance().userPresent(context);
		} else if (action.equals(ACTION_PHONE_STATE)) {
			// The call state is read from TelephonyManager at dispatch time rather than from the
			// intent's extras.
			if((events & 0x02) != 0x02)
				return;
			
			// 获取TelephonyManager对象
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// 根据不同状态处理不同的事情
			SysEventDispatcher.getInstance().phoneState(context,
					telephonyManager.getCallState());
		} else if(action.equals("android.hardware.usb.action.USB_STATE")) {
			if((events & 0x04) == 0x04) {
				//插入和卸载usb
				handleUsbEvent(context, intent);
			}
		}
	}

	/**
	 * Logs the connected extra to usblog.txt, then dispatches 1 for connected and 2 for
	 * disconnected. A failed log write is only printed, and dispatch still happens; getExtras must
	 * not be null.
	 */
	private void handleUsbEvent(final Context context, Intent intent) {
		File file = new File(AppPaths.LOG_DIR, "usblog.txt");
		try {
			if(!file.exists()) {
				file.createNewFile();
			}
			String txt = "[ " + intent.getAction() + "--" + intent.getExtras().getBoolean("connected") + " ] ";
			appendLog(file.getAbsolutePath(), txt);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (intent.getExtras().getBoolean("connected")) {
			//USB is connected 插入usb
			SysEventDispatcher.getInstance().deviceUSBStateChanged(context, 1);
		} else {
			//USB is disconnected 拔出usb
			SysEventDispatcher.getInstance().deviceUSBStateChanged(context, 2);
		}
	}

	/**
	 * Returns false while no more than timeSpan has passed since the last display, or when a log
	 * write fails. Returns true when there is no day record, or when the record is from another
	 * day, which is then removed. For today's record, it returns false only when the count exceeds
	 * the limit. Example: with timeSpan 7,200,000 and latestDisplay 1,000,000, at elapsedRealtime
	 * 8,000,000 the interval is 7,000,000, so the result is false.
	 */
	private boolean canShowInstallTip(final Context context) {
		boolean result = true;
		long latestDisplay = CommonSysPreferenceHelper.getInstallLatestDisplay(context);
		//	读取配置下发的显示间隔时间
		long timeSpan = CommonSysPreferenceHelper.getTimeSpan(context, DEFAULT_TIME_SPAN);
		
		// 写入日志
		File f = null;
		try {
			f = new File(AppPaths.LOG_DIR, "errlog.txt");
			if (!f.exists()) {
				f.createNewFile();
			}

			String logText = ", latestDisplay=" + latestDisplay + ", timeSpan=" + timeSpan;
			appendLog(f.getAbsolutePath(), logText);
			
			logText = ", interval=" + (SystemClock.elapsedRealtime() - latestDisplay ) + ", timeSpan=" + timeSpan; 
			appendLog(f.getAbsolutePath(), logText);
			
			//	显示时间间隔没到的时候不显示
			if((SystemClock.elapsedRealtime() - latestDisplay ) <= timeSpan)
				return false;
		
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			CommonSysInfo info = CommonSysPreferenceHelper.getInstallDayCount(context);

			// 写入日志
			logText = ",  info=" + info;
			appendLog(f.getAbsolutePath(), logText);
		
			if(info == null) {
				Log.e(TAG, " ******** info is null");
				return true;
			}
			// Days are compared as yyyyMMdd strings in the default time zone; latestTime must be
			// non-null.
			if (info.latestTime.equalsIgnoreCase(sdf.format(new Date()))) {
				//	如果当天，则读取每天显示总次数
				int limitCount = CommonSysPreferenceHelper.getLimitCount(context, DEFAULT_LIMIT_COUNT);
				// 写入日志
				logText = ",  limitCount=" + limitCount;
				appendLog(f.getAbsolutePath(), logText);

				//	显示次数过限则不显示
				if(info.count > limitCount) {
					Log.e(TAG, " ******** (info.count > c) over time in a day! " + (info.count > limitCount));
					logText = " 超过了最大的显示次数。\n\n\n\n\n\n\n\n\n";
					appendLog(f.getAbsolutePath(), logText);

					return false;
				}
			} else {	//	不是当天，清除当天信息
				// Dropping the old day's record restarts the count for the new day; result stays
				// true.
				CommonSysPreferenceHelper.removeInstallDayCount(context);
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Opens the file in append mode and writes a "yyyy-MM-dd HH:mm:ss:" prefix, the text and a
	 * newline. The finally block closes the writer even if a write throws; an IOException from
	 * opening propagates to the caller.
	 */
	private void appendLog(String fileName, String logText) throws IOException {
		FileWriter fw = new FileWriter(fileName, true);
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			fw.write(sdf.format(date) + ":");
			fw.write(logText);
			fw.write("\n");
			fw.flush();
		} finally {
			fw.close();
		}
	}

}
