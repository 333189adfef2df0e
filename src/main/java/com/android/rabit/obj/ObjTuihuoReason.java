/*
 * Serializable pair of a reason id and its text, both strings and null until set; the id is never
 * parsed as a number.
 */
package com.android.rabit.obj;

import java.io.Serializable;

public class ObjTuihuoReason implements Serializable {
	private static final long serialVersionUID = 1L;

	private String reasonInfo;

	private String reasonId;

	public String getReasonInfo() {
		return reasonInfo;
	}

	public void setReasonInfo(String reasonInfo) {
		this.reasonInfo = reasonInfo;
	}

	public String getReasonId() {
		return reasonId;
	}

	public void setReasonId(String reasonId) {
		this.reasonId = reasonId;
	}
}
