/*
 * Shows short toasts through one shared instance, either by text or by string resource id.
 */
package com.android.rabit.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {
	/**
	 * Created eagerly at class load; holds no state.
	 */
	private static ToastManager instance = new ToastManager();

	public static ToastManager getInstance() {
		return instance;
	}

	public void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
