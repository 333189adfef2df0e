/*
 * Plain, non-Serializable data holder with six String fields, each read and written by a plain
 * getter and setter; all start as null.
 */
package com.android.rabit.obj;

public class ObjQuanZi {

	private String circleDesc;
	/**
	 * The id is a String as well, so comparisons should use equals, not ==.
	 */
	private String circleId;
	private String circleImg;
	/**
	 * Counts are kept as text, so "12" must be parsed before any arithmetic or numeric sort.
	 */
	private String circleMemberNum;
	private String circleName;
	private String circleTheamNum;

	public String getCircleImg() {
		return circleImg;
	}

	public void setCircleImg(String circleImg) {
		this.circleImg = circleImg;
	}

	public String getCircleTheamNum() {
		return circleTheamNum;
	}

	public void setCircleTheamNum(String circleTheamNum) {
		this.circleTheamNum = circleTheamNum;
	}

	public String getCircleMemberNum() {
		return circleMemberNum;
	}

	public void setCircleMemberNum(String circleMemberNum) {
		this.circleMemberNum = circleMemberNum;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getCircleDesc() {
		return circleDesc;
	}

	public void setCircleDesc(String circleDesc) {
		this.circleDesc = circleDesc;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

}
