package com.pelbelia.dynamic.sdk.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD54File {

	public static boolean checkMD5(String md5, File file) {
		if (TextUtils.isEmpty(md5) || file == null) {
			return false;
		}
		String calculated = calculateMD5(file);
		return calculated != null && calculated.equalsIgnoreCase(md5);
	}

	/**
	 * @return 文件的MD5(小写十六进制)，读取失败返回null
	 */
	public static String calculateMD5(File file) {
		InputStream is = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			is = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = is.read(buffer)) > 0) {
				digest.update(buffer, 0, read);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			MLog.w("MD54File ****** " + e);
			return null;
		} catch (IOException e) {
			MLog.w("MD54File ****** " + e);
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
