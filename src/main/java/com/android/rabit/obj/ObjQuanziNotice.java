/*
 * Mutable holder pairing circleId and circleName with memberId, memberName, memberAvatar and a
 * cmApplycontent string; every field starts null.
 */
package com.android.rabit.obj;

public class ObjQuanziNotice {
	/**
	 * Ids are kept as strings, so compare them with equals, not ==.
	 */
	private String circleId;
	private String circleName;
	private String memberId;
	private String memberName;
	private String memberAvatar;
	/**
	 * Stored as given; no length or content check happens here.
	 */
	private String cmApplycontent;

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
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

	public String getCmApplycontent() {
		return cmApplycontent;
	}

	public void setCmApplycontent(String cmApplycontent) {
		this.cmApplycontent = cmApplycontent;
	}
}
