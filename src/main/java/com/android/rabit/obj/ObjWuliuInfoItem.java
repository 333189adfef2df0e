/*
 * Mutable pair of a time string and a context string, both null until set.
 */
package com.android.rabit.obj;

public class ObjWuliuInfoItem {
	private String time;
	private String context;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
