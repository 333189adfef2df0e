/*
 * Serializable holder for one record of payment state, pdrSn, pdrTradeSn, amount, add and payment
 * times, payment name, and a separate time string. Every value but the amount is a string stored
 * as given, with no parsing or checks, and stays null until set.
 */
package com.android.rabit.obj;

import java.io.Serializable;

public class ObjYuEChongZhiDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private String pdrPaymentState;
	private String pdrSn;
	private String pdrTradeSn;
	/**
	 * 0 is both the unset value and a real zero amount.
	 */
	private double pdrAmount;
	/**
	 * Separate from pdrAddTime and pdrPaymentTime; nothing here keeps them in step.
	 */
	private String time;
	private String pdrAddTime;
	private String pdrPaymentTime;
	private String pdrPaymentName;//付款方式
	public String getPdrTradeSn() {
		return pdrTradeSn;
	}
	public void setPdrTradeSn(String pdrTradeSn) {
		this.pdrTradeSn = pdrTradeSn;
	}
	public String getPdrPaymentState() {
		return pdrPaymentState;
	}
	public void setPdrPaymentState(String pdrPaymentState) {
		this.pdrPaymentState = pdrPaymentState;
	}
	public String getPdrSn() {
		return pdrSn;
	}
	public void setPdrSn(String pdrSn) {
		this.pdrSn = pdrSn;
	}
	public double getPdrAmount() {
		return pdrAmount;
	}
	public void setPdrAmount(double pdrAmount) {
		this.pdrAmount = pdrAmount;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getPdrAddTime() {
		return pdrAddTime;
	}
	public void setPdrAddTime(String pdrAddTime) {
		this.pdrAddTime = pdrAddTime;
	}

	public String getPdrPaymentTime() {
		return pdrPaymentTime;
	}
	public void setPdrPaymentTime(String pdrPaymentTime) {
		this.pdrPaymentTime = pdrPaymentTime;
	}
	public String getPdrPaymentName() {
		return pdrPaymentName;
	}
	public void setPdrPaymentName(String pdrPaymentName) {
		this.pdrPaymentName = pdrPaymentName;
	}
}
