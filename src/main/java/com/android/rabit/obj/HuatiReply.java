/*
 * Mutable holder for a reply keyed by themeId. It carries member fields (memberId, memberName,
 * memberAvatar, cmLevelname, level) and replyLevel, replyAddtime and replyContent. Every field is
 * a String that starts null, so callers parse any numeric or time value themselves.
 */
package com.android.rabit.obj;

public class HuatiReply {
	/**
	 * Only a string reference; nothing in this class checks it against any other object.
	 */
	private String themeId;
	private String memberId;
	private String memberName;
	private String memberAvatar;
	private String cmLevelname;
	/**
	 * level and replyLevel are separate strings, and neither is derived from the other.
	 */
	private String level;
	private String replyLevel;
	/**
	 * Kept as the raw string handed to the setter; no date parsing happens here.
	 */
	private String replyAddtime;
	private String replyContent;

	public String getThemeId() {
		return themeId;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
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

	public String getCmLevelname() {
		return cmLevelname;
	}

	public void setCmLevelname(String cmLevelname) {
		this.cmLevelname = cmLevelname;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getReplyLevel() {
		return replyLevel;
	}

	public void setReplyLevel(String replyLevel) {
		this.replyLevel = replyLevel;
	}

	public String getReplyAddtime() {
		return replyAddtime;
	}

	public void setReplyAddtime(String replyAddtime) {
		this.replyAddtime = replyAddtime;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
}
