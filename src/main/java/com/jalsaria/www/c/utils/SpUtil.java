/*
 * Every read and write goes through the private "config" preferences file. Writes are committed
 * synchronously, and a boolean that was never saved reads as false.
 */
package com.jalsaria.www.c.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login state and the member ID in one shared preferences file.
 */
public class SpUtil {

	private static final String NAME = "config";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, String value) {
		// commit stores the value on the calling thread before returning.
		getSp(context).edit().putString(key, value).commit();
	}

	public static void put(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}

	// 没有保存过时返回空字符串
	public static String getString(Context context, String key) {
		return getSp(context).getString(key, "");
	}

	public static boolean getBoolean(Context context, String key) {
		return getSp(context).getBoolean(key, false);
	}
}
