/*
 * Mutable holder for a notice's title, content, time and noticeUrl strings, each null until its
 * setter is called.
 */
package com.android.rabit.obj;

public class ObjNotice {
	private String title;
	private String content;
	private String time;
	/**
	 * Stored as a plain string; nothing here checks that it is a well-formed URL.
	 */
	private String noticeUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNoticeUrl() {
		return noticeUrl;
	}

	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}
}
