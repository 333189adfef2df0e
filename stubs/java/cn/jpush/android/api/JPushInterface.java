// Stand-in for the push service: alias and tags are always accepted (code 0).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	public static void init(Context context) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		setAliasAndTags(context, alias, null, callback);
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		if (callback != null) callback.gotResult(0, alias, tags);
	}
}
