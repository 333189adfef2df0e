/*
 * Serializable, mutable holder for one theme: themeId, themeName, themeAddtime, themeCommentcount,
 * the member's name and avatar, and two separate text fields, content and themeContent. Every
 * field is a String that starts null, so themeCommentcount must be parsed before any arithmetic.
 */
package com.android.rabit.obj;

import java.io.Serializable;

public class QuanziHuaTi implements Serializable {
	/**
	 * Fixed version id; changing it breaks reading earlier serialized copies.
	 */
	private static final long serialVersionUID = 1L;
	private String themeId;
	private String themeName;
	private String themeAddtime;
	private String themeCommentcount;
	private String memberName;
	private String memberAvatar;
	/**
	 * content and themeContent are stored separately; setting one leaves the other unchanged.
	 */
	private String content;
	private String themeContent;

	public String getThemeId() {
		return themeId;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	public String getThemeAddtime() {
		return themeAddtime;
	}

	public void setThemeAddtime(String themeAddtime) {
		this.themeAddtime = themeAddtime;
	}

	public String getThemeCommentcount() {
		return themeCommentcount;
	}

	public void setThemeCommentcount(String themeCommentcount) {
		this.themeCommentcount = themeCommentcount;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getMemberAvatar() {
		return memberAvatar;
	}

	public void setMemberAvatar(String memberAvatar) {
		this.memberAvatar = memberAvatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setThemeContent(String themeContent) {
		this.themeContent = themeContent;
	}
}
