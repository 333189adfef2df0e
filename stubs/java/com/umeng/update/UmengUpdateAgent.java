// Stand-in for the update service: it always answers "no update" (status 1).
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void update(Context context) {
		final UmengUpdateListener l = listener;
		if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onUpdateReturned(1, null));
	}

	/**
	 * Shows nothing in this stub, unlike the real update agent, which shows a dialog offering the
	 * update.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
