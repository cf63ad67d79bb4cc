/*
 * Writes info-level logs under one fixed tag through the instance method i.
 */
package com.jalsaria.www.c.utils;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "测试信息=";

	public void i(String msg) {
		Log.i(TAG, msg);
	}

}
