/*
 * Holds three strings fixed by the constructor; getters only.
 */
package com.android.rabit.obj;

public class ObjPaiMaiPingLun {

	public String getLevalMembername() {
		return levalMembername;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public String getLevalContent() {
		return levalContent;
	}

	private String levalMembername;
	private String commentTime;
	private String levalContent;

	/**
	 * Arguments are all Strings in the order name, time, content; swapping them compiles but
	 * stores the wrong values.
	 */
	public ObjPaiMaiPingLun(String levalMembername, String commentTime,
			String levalContent) {
		this.levalMembername = levalMembername;
		this.commentTime = commentTime;
		this.levalContent = levalContent;
	}

}
