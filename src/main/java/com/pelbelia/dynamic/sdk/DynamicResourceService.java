package com.pelbelia.dynamic.sdk;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pelbelia.dynamic.sdk.model.DownloadDataInfo;
import com.pelbelia.dynamic.sdk.utils.DynamicDBUtil;
import com.pelbelia.dynamic.sdk.utils.DynamicPrefers;
import com.pelbelia.dynamic.sdk.utils.DynamicResourceUtil;
import com.pelbelia.dynamic.sdk.utils.MD54File;
import com.pelbelia.dynamic.sdk.utils.MLog;
import com.pelbelia.dynamic.sdk.utils.URLUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从服务器获取动态资源列表，保存到数据库并下载资源包
 */
public class DynamicResourceService extends IntentService {

	public static final String METHOD_DYNAMIC_LIST = "dynamiclist";

	/** 有应用安装完成 */
	public static final String OP_PACKAGE_ADDED = "8";

	public DynamicResourceService() {
		super("DynamicResourceService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String op = intent == null ? null : intent.getStringExtra("op");
		if (OP_PACKAGE_ADDED.equals(op)) {
			removeClashingDynamics();
		} else {
			updateDynamicList();
		}
	}

	/**
	 * 删除与已安装应用冲突的动态资源
	 */
	private void removeClashingDynamics() {
		for (DownloadDataInfo info : DynamicDBUtil.getAllDynamicInfo(this)) {
			if (isInstalled(info.clash_name)) {
				DynamicResourceUtil.deleteDynamic(info, this);
				DynamicResourceUtil.launchRequestDownloadOver(this, info.cell_id, ":" + info.local_display_num,
						DynamicResourceUtil.TYPE_INSTALL_CLASH_NAME);
			}
		}
	}

	private void updateDynamicList() {
		Map<String, String> map = URLUtils.getBasicInformation(this, METHOD_DYNAMIC_LIST);
		map.put("lut", String.valueOf(DynamicPrefers.getTimeStamp(this)));
		map.put("sdk_vcd", URLUtils.getMetaOfApplication(this, "WPSDK_VESIONCODE"));
		map.put("ev", URLUtils.getMetaOfApplication(this, "EASY3DX_VERSION"));
		map.put("ci", DynamicDBUtil.getAllDynamicId(this));
		map.put("sk", URLUtils.getSk(map));
		String url = URLUtils.getFullURLAfterEncode(map);
		MLog.w("dynamic list====" + url);
		try {
			String response = HttpRequestUtil.doGetRequest(url);
			if (TextUtils.isEmpty(response)) {
				return;
			}
			JSONObject object = new JSONObject(response);
			if (object.optInt("ret", -1) != 0) {
				return;
			}
			JSONObject data = object.getJSONObject("data");
			JSONArray list = data.optJSONArray("list");
			for (int i = 0; list != null && i < list.length(); i++) {
				DownloadDataInfo info = parse(list.getJSONObject(i));
				if (DynamicDBUtil.isExistByDynamicInfo(info, this)) {
					DownloadDataInfo old = DynamicDBUtil.getSingleDynamicInfoByPkgName(info.cell_package_name, this);
					DynamicDBUtil.updateDynamicInfo(info, this);
					if (old.local_file_exist == 1 && info.package_md5.equalsIgnoreCase(old.package_md5)) {
						continue; // 资源包未变
					}
				} else {
					DynamicDBUtil.saveSingleDynamicInfo(info, this);
				}
				downloadZip(info);
			}
			DynamicPrefers.saveTimeStamp(this, data.optLong("lut", DynamicPrefers.getTimeStamp(this)));
		} catch (Exception e) {
			MLog.w("DynamicResourceService ****** " + e);
		}
	}

	private DownloadDataInfo parse(JSONObject obj) {
		DownloadDataInfo info = new DownloadDataInfo();
		info.cell_id = obj.optString("cell_id");
		info.cell_name = obj.optString("cell_name");
		info.cell_package_name = obj.optString("cell_package_name");
		info.cell_package_path = obj.optString("cell_package_path");
		info.beg_time = obj.optString("beg_time");
		info.end_time = obj.optString("end_time");
		info.display_time = obj.optString("display_time");
		info.display_times = obj.optString("display_times", "0");
		info.display_weekday = obj.optString("display_weekday", "127");
		info.all_product_display = obj.optString("all_product_display");
		info.package_md5 = obj.optString("package_md5");
		info.time_span = obj.optString("time_span");
		info.use_pos = obj.optString("use_pos");
		info.weight = obj.optString("weight", "0");
		info.fix_black_sheet = obj.optString("fix_black_sheet");
		info.fix_white_sheet = obj.optString("fix_white_sheet");
		info.clash_name = obj.optString("clash_name");
		info.keep_status = obj.optString("keep_status");
		return info;
	}

	/**
	 * 下载资源包到动态资源目录（文件名为包名），校验MD5后标记文件存在
	 */
	private void downloadZip(DownloadDataInfo info) {
		File file = new File(DynamicResourceUtil.getDynamicFolder(this), new File(info.cell_package_name).getName());
		if (download(info.cell_package_path, file) && MD54File.checkMD5(info.package_md5, file)) {
			DynamicDBUtil.updateFileIsExist(info.cell_package_name, 1, this);
			DynamicResourceUtil.launchRequestDownloadOver(this, info.cell_id, "",
					DynamicResourceUtil.TYPE_ZIP_DOWNLOAD_SUCCESS);
		} else {
			file.delete();
			DynamicDBUtil.updateFileIsExist(info.cell_package_name, 0, this);
			DynamicResourceUtil.launchRequestDownloadOver(this, info.cell_id, "",
					DynamicResourceUtil.TYPE_ZIP_DOWNLOAD_FAIL);
		}
	}

	private boolean download(String fileUrl, File file) {
		InputStream is = null;
		OutputStream os = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			is = connection.getInputStream();
			os = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = is.read(buffer)) != -1) {
				os.write(buffer, 0, read);
			}
			return true;
		} catch (IOException e) {
			MLog.w("DynamicResourceService ****** download " + fileUrl + ": " + e);
			return false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private boolean isInstalled(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
