/*
 * Finds this package's entry among the running processes and reads its importance. A missing
 * process list or no matching entry counts as not in the foreground.
 */
package com.jalsaria.www.c.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class BackgroundUtil {

	/**
	 * True when this app's process is the one the user sees.
	 */
	public static boolean isRunningForeground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Only the first process named after the package decides the answer.
			if (process.processName.equals(context.getPackageName())) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
