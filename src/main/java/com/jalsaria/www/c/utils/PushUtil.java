/*
 * Registers the device with JPush under a fixed set of tags, adding an alias only when the stored
 * "State" flag is true.
 */
package com.jalsaria.www.c.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.LinkedHashSet;
import java.util.Set;

public class PushUtil {

	public static void initPushSetting(Context context) {
		// LinkedHashSet keeps the two tags in insertion order.
		Set<String> label = new LinkedHashSet<String>();
		label.add("武汉");
		label.add("B");
		boolean state = SpUtil.getBoolean(context, "State");
		if (state) {
			String id = SpUtil.getString(context, "ID");
			// The alias is "b_" plus the stored ID; for example, ID 42 gives b_42.
			String alias = "b_" + id; // 目标别名
			JPushInterface.setAliasAndTags(context.getApplicationContext(), alias, label, new TagAliasCallback() {
				@Override
				public void gotResult(int responseCode, String resultAlias, Set<String> tags) {

				}
			});
		} else {
			JPushInterface.setAliasAndTags(context.getApplicationContext(), null, label, new TagAliasCallback() {

				@Override
				public void gotResult(int responseCode, String resultAlias, Set<String> tags) {

				}
			});
		}
	}
}
