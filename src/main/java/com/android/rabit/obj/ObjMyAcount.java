/*
 * Plain data holder for an account view: every field except counsumeList is a String, including
 * balances and counts, and each has its own getter and setter with no checks or conversions.
 * Unlike most holders here it does not implement Serializable, so passing it to ObjectOutputStream
 * fails with NotSerializableException. Values start as null and stay null until a setter runs.
 */
package com.android.rabit.obj;

import java.util.List;
import java.util.Map;

public class ObjMyAcount  {

	/**
	 * bail, aBail, availableBail and freezeBail are four independent fields; setting one never
	 * changes another, so setting availableBail to "100" leaves bail as it was.
	 */
	private String bail;
	/**
	 * Lot counters are strings too, so they compare as text unless parsed: "10" sorts before "9".
	 */
	private String nowJoinLots;
	/**
	 * Accessors are getaBail and setaBail, which bean introspection maps back to the property name
	 * aBail.
	 */
	private String aBail;
	private String preJoinLots;
	private String endJoinLots;
	private String atentionLots;
	private String grade;
	private String memberAvatar;
	private String memberName;
	private String memberTruename;
	private String memberSex;
	private String memberBirthday;
	private String memberAreainfo;
	private String memberQq;
	private String memberMobileBind;
	private String memberMobile;
	private String memberEmailBind;
	private String memberPaypwdstatus;

	/**
	 * Amounts such as this are kept as text, so arithmetic needs parsing first; "12.50" parses to
	 * 12.5, while a null or non-numeric value throws.
	 */
	private String freezePredeposit;

	private String availableBail;
	private String freezeBail;
	private String availablePredeposit;
	/**
	 * Rows as string-keyed maps; stays null until setCounsumeList is called.
	 */
	private List<Map<String, String>> counsumeList;

	public String getaBail() {
		return aBail;
	}

	public void setaBail(String aBail) {
		this.aBail = aBail;
	}

	public String getBail() {
		return bail;
	}

	public void setBail(String bail) {
		this.bail = bail;
	}

	public String getNowJoinLots() {
		return nowJoinLots;
	}

	public void setNowJoinLots(String nowJoinLots) {
		this.nowJoinLots = nowJoinLots;
	}

	public String getPreJoinLots() {
		return preJoinLots;
	}

	public void setPreJoinLots(String preJoinLots) {
		this.preJoinLots = preJoinLots;
	}

	public String getEndJoinLots() {
		return endJoinLots;
	}

	public void setEndJoinLots(String endJoinLots) {
		this.endJoinLots = endJoinLots;
	}

	public String getAtentionLots() {
		return atentionLots;
	}

	public void setAtentionLots(String atentionLots) {
		this.atentionLots = atentionLots;
	}

	public String getMemberAvatar() {
		return memberAvatar;
	}

	public void setMemberAvatar(String memberAvatar) {
		this.memberAvatar = memberAvatar;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getMemberTruename() {
		return memberTruename;
	}

	public void setMemberTruename(String memberTruename) {
		this.memberTruename = memberTruename;
	}

	public String getMemberSex() {
		return memberSex;
	}

	public void setMemberSex(String memberSex) {
		this.memberSex = memberSex;
	}

	public String getMemberBirthday() {
		return memberBirthday;
	}

	public void setMemberBirthday(String memberBirthday) {
		this.memberBirthday = memberBirthday;
	}

	public String getMemberAreainfo() {
		return memberAreainfo;
	}

	public void setMemberAreainfo(String memberAreainfo) {
		this.memberAreainfo = memberAreainfo;
	}

	public String getMemberQq() {
		return memberQq;
	}

	public void setMemberQq(String memberQq) {
		this.memberQq = memberQq;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getMemberMobileBind() {
		return memberMobileBind;
	}

	public void setMemberMobileBind(String memberMobileBind) {
		this.memberMobileBind = memberMobileBind;
	}

	public String getMemberMobile() {
		return memberMobile;
	}

	public void setMemberMobile(String memberMobile) {
		this.memberMobile = memberMobile;
	}

	public String getMemberEmailBind() {
		return memberEmailBind;
	}

	public void setMemberEmailBind(String memberEmailBind) {
		this.memberEmailBind = memberEmailBind;
	}

	/**
	 * Returned exactly as set; no interpretation of its value happens here.
	 */
	public String getMemberPaypwdstatus() {
		return memberPaypwdstatus;
	}

	public void setMemberPaypwdstatus(String memberPaypwdstatus) {
		this.memberPaypwdstatus = memberPaypwdstatus;
	}

	public String getFreezePredeposit() {
		return freezePredeposit;
	}

	public void setFreezePredeposit(String freezePredeposit) {
		this.freezePredeposit = freezePredeposit;
	}

	public String getAvailableBail() {
		return availableBail;
	}

	public void setAvailableBail(String availableBail) {
		this.availableBail = availableBail;
	}

	public String getFreezeBail() {
		return freezeBail;
	}

	public void setFreezeBail(String freezeBail) {
		this.freezeBail = freezeBail;
	}

	public String getAvailablePredeposit() {
		return availablePredeposit;
	}

	public void setAvailablePredeposit(String availablePredeposit) {
		this.availablePredeposit = availablePredeposit;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen by every later
	 * caller.
	 */
	public List<Map<String, String>> getCounsumeList() {
		return counsumeList;
	}

	/**
	 * Stores the given reference without copying; passing null is allowed and makes
	 * getCounsumeList return null.
	 */
	public void setCounsumeList(List<Map<String, String>> datalist) {
		this.counsumeList = datalist;
	}
}
