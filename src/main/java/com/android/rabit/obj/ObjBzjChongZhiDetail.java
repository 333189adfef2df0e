/*
 * Serializable data holder for one record, with seven String fields and one double amount, each
 * read and written by a plain accessor pair.
 */
package com.android.rabit.obj;

import java.io.Serializable;

public class ObjBzjChongZhiDetail implements Serializable {
	/**
	 * Kept at 1L so previously serialized objects still deserialize after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	private String brSn;
	private String brAddTime;
	private String brPaymentName;
	private String brPaymentState;
	public String getBrTradeSn() {
		return brTradeSn;
	}

	public void setBrTradeSn(String brTradeSn) {
		this.brTradeSn = brTradeSn;
	}

	/**
	 * Some fields are declared below their accessors; declaration position has no effect on access
	 * or serialization.
	 */
	private String brTradeSn;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getBrPaymentState() {
		return brPaymentState;
	}

	public void setBrPaymentState(String brPaymentState) {
		this.brPaymentState = brPaymentState;
	}

	public String getBrSn() {
		return brSn;
	}

	public void setBrSn(String brSn) {
		this.brSn = brSn;
	}

	public double getBrAmount() {
		return brAmount;
	}

	public void setBrAmount(double brAmount) {
		this.brAmount = brAmount;
	}

	/**
	 * Separate from brAddTime and brPaymentTime; nothing keeps them consistent.
	 */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getBrAddTime() {
		return brAddTime;
	}

	public void setBrAddTime(String brAddTime) {
		this.brAddTime = brAddTime;
	}

	public String getBrPaymentTime() {
		return brPaymentTime;
	}

	public void setBrPaymentTime(String brPaymentTime) {
		this.brPaymentTime = brPaymentTime;
	}

	public String getBrPaymentName() {
		return brPaymentName;
	}

	public void setBrPaymentName(String brPaymentName) {
		this.brPaymentName = brPaymentName;
	}

	/**
	 * Defaults to 0.0 when never set; the setter accepts any double, negative included.
	 */
	private double brAmount;
	private String time;
	private String brPaymentTime;
}
