/*
 * Mutable holder for one voucher's id, title, desc, code, custom image, and its active, start and
 * end dates. Every field is a String that is null until set.
 */
package com.android.rabit.obj;

public class ObjJiFenHis {
	private String voucherId;
	private String voucherTitle;
	private String voucherDesc;
	private String voucherCode;
	/**
	 * Holds whatever string the setter gets; this class neither loads nor checks it.
	 */
	private String voucherCustomimg;
	/**
	 * The three date fields are stored exactly as given; no format is checked or parsed here.
	 */
	private String voucherActiveDate;
	private String voucherStartDate;
	private String voucherEndDate;

	public void setVoucherId(String voucherId) {
		this.voucherId = voucherId;
	}

	public String getVoucherTitle() {
		return voucherTitle;
	}

	public void setVoucherTitle(String voucherTitle) {
		this.voucherTitle = voucherTitle;
	}

	public String getVoucherDesc() {
		return voucherDesc;
	}

	public void setVoucherDesc(String voucherDesc) {
		this.voucherDesc = voucherDesc;
	}

	public String getVoucherCode() {
		return voucherCode;
	}

	public void setVoucherCode(String voucherCode) {
		this.voucherCode = voucherCode;
	}

	public String getVoucherCustomimg() {
		return voucherCustomimg;
	}

	public void setVoucherCustomimg(String voucherCustomimg) {
		this.voucherCustomimg = voucherCustomimg;
	}

	public String getVoucherActiveDate() {
		return voucherActiveDate;
	}

	public void setVoucherActiveDate(String voucherActiveDate) {
		this.voucherActiveDate = voucherActiveDate;
	}

	public void setVoucherStartDate(String voucherStartDate) {
		this.voucherStartDate = voucherStartDate;
	}

	public String getVoucherEndDate() {
		return voucherEndDate;
	}

	public void setVoucherEndDate(String voucherEndDate) {
		this.voucherEndDate = voucherEndDate;
	}
}
