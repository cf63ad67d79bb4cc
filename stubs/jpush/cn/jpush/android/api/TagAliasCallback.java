/*
 * Stand-in for the push SDK's TagAliasCallback (the SDK is not served by any registry here).
 * Only what the app calls; see JPushInterface.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
