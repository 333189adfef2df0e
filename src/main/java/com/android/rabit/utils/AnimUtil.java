/*
 * Sets screen-open and screen-close transitions; call each one right after startActivity or
 * finish.
 */
package com.android.rabit.utils;

import android.app.Activity;

import com.android.rabit.android_paimai.R;

public class AnimUtil {
	/** 新界面从底部推入 */
	public static void intentPushUp(Activity activity) {
		// 0 means no exit animation.
		activity.overridePendingTransition(R.anim.push_top_in, 0);
	}

	/** 关闭界面时向底部推出 */
	public static void intentPushDown(Activity activity) {
		activity.overridePendingTransition(0, R.anim.push_top_out);
	}
}
