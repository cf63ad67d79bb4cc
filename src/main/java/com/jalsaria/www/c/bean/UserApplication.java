/*
 * Keeps app-wide state: a list of opened activities that exit finishes, a verification code field,
 * and the push service start in onCreate.
 */
package com.jalsaria.www.c.bean;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import java.util.LinkedList;

public class UserApplication extends Application
{
	private static UserApplication instance;
	private LinkedList<Activity> mLists = new LinkedList<Activity>();
	public String verifyCode; // 唯一校验码

	public synchronized static UserApplication getInstance()
	{
		if (null == instance)
		{
			instance = new UserApplication();
		}
		return instance;
	}

	// 添加Activity
	public void addActivity(Activity activity)
	{
		mLists.add(activity);
	}

	public void exit()
	{
		// Calls finish on each non-null activity in the order it was added. The list itself is
		// left as it is.
		for (Activity activity : mLists)
		{
			if (activity != null)
				activity.finish();
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// The push service is set going on every process start, before any screen runs.
		JPushInterface.init(this);
	}
}
