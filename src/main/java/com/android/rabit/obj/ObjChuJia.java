/*
 * Serializable holder for memberName, num and bidPrize, all kept as strings; being Serializable,
 * it can be put in an Intent extra or Bundle.
 */
package com.android.rabit.obj;

import java.io.Serializable;

public class ObjChuJia implements Serializable {
	/**
	 * Fixed version id; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String memberName;
	private String num;
	private String bidPrize;

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getBidPrize() {
		return bidPrize;
	}

	public void setBidPrize(String bidPrize) {
		this.bidPrize = bidPrize;
	}
}
