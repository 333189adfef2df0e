/*
 * Serializable data holder for one record: nine String fields and one double amount, each with a
 * plain getter and setter and no validation or derived values.
 */
package com.android.rabit.obj;

import java.io.Serializable;

public class ObTiXianDetail implements Serializable {
	/**
	 * Fixed at 1L, so serialized copies still load after fields are added or removed; fields
	 * missing from the stream are left at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private String pdcSn;
	/**
	 * Only numeric field; an unset amount reads as 0.0, not null, so a zero cannot be told apart
	 * from a missing value here.
	 */
	private double pdcAmount;
	private String pdcAddTime;
	private String pdcPaymentTime;
	private String pdrPaymentName;
	/**
	 * Stored independently of pdcAddTime and pdcPaymentTime; no setter updates another field.
	 */
	private String time;
	private String pdcPaymentState;
	private String pdcBankName;
	private String pdcBankUser;
	private String pdcBankNo;

	
	public String getPdcPaymentState() {
		return pdcPaymentState;
	}

	public void setPdcPaymentState(String pdcPaymentState) {
		this.pdcPaymentState = pdcPaymentState;
	}

	public String getPdcSn() {
		return pdcSn;
	}

	public void setPdcSn(String pdcSn) {
		this.pdcSn = pdcSn;
	}

	public double getPdcAmount() {
		return pdcAmount;
	}

	public void setPdcAmount(double pdcAmount) {
		this.pdcAmount = pdcAmount;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPdcAddTime() {
		return pdcAddTime;
	}

	public void setPdcAddTime(String pdcAddTime) {
		this.pdcAddTime = pdcAddTime;
	}

	public String getPdcPaymentTime() {
		return pdcPaymentTime;
	}

	public void setPdcPaymentTime(String pdcPaymentTime) {
		this.pdcPaymentTime = pdcPaymentTime;
	}

	public String getPdrPaymentName() {
		return pdrPaymentName;
	}

	public void setPdrPaymentName(String pdrPaymentName) {
		this.pdrPaymentName = pdrPaymentName;
	}

	public String getPdcBankName() {
		return pdcBankName;
	}

	public void setPdcBankName(String pdcBankName) {
		this.pdcBankName = pdcBankName;
	}

	public String getPdcBankUser() {
		return pdcBankUser;
	}

	public void setPdcBankUser(String pdcBankUser) {
		this.pdcBankUser = pdcBankUser;
	}

	public String getPdcBankNo() {
		return pdcBankNo;
	}

	public void setPdcBankNo(String pdcBankNo) {
		this.pdcBankNo = pdcBankNo;
	}

	/**
	 * Static, so it returns the constant without an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
