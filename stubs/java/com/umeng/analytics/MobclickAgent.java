// Stand-in for the analytics service: errors go to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void reportError(Context context, Throwable e) {
		Log.e("MobclickAgent", "reportError", e);
	}

	public static void onKillProcess(Context context) {
	}
}
