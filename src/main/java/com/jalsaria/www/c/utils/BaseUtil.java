/*
 * Static helpers with no shared state: phone-number checks, a timestamp, screen size, saving a
 * bitmap, and measuring, formatting and clearing cached files.
 */
package com.jalsaria.www.c.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseUtil {

	// 手机号：1开头的11位数字
	public static boolean isMobileNO(String mobile) {
		// The whole string must match: a 1, a digit from 3 to 9, then nine more digits. So
		// "13600000000" passes and "12600000000" fails.
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	public static String getSystemTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/**
	 * @param type "height" for the screen height, anything else for its width, in pixels
	 */
	public static int getDisplaySize(Context context, String type) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return "height".equals(type) ? metrics.heightPixels : metrics.widthPixels;
	}

	/**
	 * Saves the bitmap as a PNG in external storage, for upload. Returns null if it cannot be
	 * written.
	 */
	public static File saveImage(Bitmap bitmap) {
		// The file name is fixed, so each save overwrites the previous portrait.png.
		File file = new File(Environment.getExternalStorageDirectory(), "portrait.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void cleanExternalCache(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir != null) {
			deleteContents(dir);
		}
	}

	/**
	 * Empties the tree bottom-up, because File.delete cannot remove a non-empty directory. Each
	 * child is emptied before it is deleted, and dir itself is kept.
	 */
	private static void deleteContents(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			deleteContents(file);
			file.delete();
		}
	}

	public static long getFolderSize(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			// listFiles returns null for a plain file, so a file counts with its own length.
			return file.length();
		}
		long size = 0;
		for (File child : files) {
			size += getFolderSize(child);
		}
		return size;
	}

	// 如 0.00KB、1.50MB
	public static String getFormatSize(double size) {
		String[] units = {"KB", "MB", "GB", "TB"};
		// The input is in bytes. The first division gives KB, then each further factor of 1024
		// moves up one unit, stopping at TB. For example, 1572864 becomes 1536 KB, then 1.50MB.
		size /= 1024;
		int unit = 0;
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.2f%s", size, units[unit]);
	}
}
