/*
 * Stand-in for the push SDK's JPushInterface (the SDK is not served by any registry here). It
 * connects to no push service: it keeps in memory whether push runs and which alias and tags this
 * device has, and answers setAliasAndTags through its callback. Notifications reach the app's
 * receiver as broadcasts with the two actions below and the EXTRA_EXTRA JSON.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    // What the SDK would hold; public so that a run or a test can see it.
    public static boolean running;
    public static String alias;
    public static Set<String> tags;

    public static void init(Context context) {
        running = true;
    }

    public static void resumePush(Context context) {
        running = true;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags;
        callback.gotResult(0, alias, tags);
    }
}
