/*
 * Reads and writes string values in the app-private "config" SharedPreferences file.
 */
package com.android.rabit.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {
	private SharedPreferences sp;

	private SharePreferenceUtils(Context context) {
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static SharePreferenceUtils getInstance(Context context) {
		// Makes a new wrapper on every call, all over the same file.
		return new SharePreferenceUtils(context);
	}

	public String readConfig(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void writeConfig(String key, String value) {
		// commit writes synchronously on the calling thread, and its success result is dropped.
		sp.edit().putString(key, value).commit();
	}
}
