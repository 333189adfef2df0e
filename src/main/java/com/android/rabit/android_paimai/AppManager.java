/*
 * Keeps every activity registered through addActivity in one process-wide stack, so they can all
 * be finished together.
 */
package com.android.rabit.android_paimai;

import android.app.Activity;

import java.util.Stack;

/**
 * 页面栈管理
 */
public class AppManager {
	private static AppManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		if (instance == null)
			instance = new AppManager();
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 结束除except外的所有页面（传null则全部结束）
	 */
	public void finishAllActivity(Activity except) {
		// Finishes each activity except the given one, then empties the stack, so the activity
		// that was spared is no longer tracked either.
		for (Activity activity : activityStack) {
			if (activity != except)
				activity.finish();
		}
		activityStack.clear();
	}
}
