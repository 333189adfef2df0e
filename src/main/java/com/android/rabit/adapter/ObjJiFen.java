/*
 * Holds one redeemable voucher as plain string fields with getters and setters. In JiFenAdapter
 * the title, description, end date and image name fill a row, the points value gates redemption
 * and the id is sent in the getVoucher request.
 */
package com.android.rabit.adapter;

public class ObjJiFen {

	private String voucherTId;
	/**
	 * File name only; JiFenAdapter prefixes the upload directory URL to it.
	 */
	private String voucherTCustomimg;
	private String voucherTTitle;
	private String voucherTDesc;
	private String voucherTStartDate;
	private String voucherTEndDate;
	/**
	 * Kept as text; JiFenAdapter parses it with Integer.valueOf on each button click, so a
	 * non-numeric value throws there.
	 */
	private String voucherTPoints;

	public String getVoucherTId() {
		return voucherTId;
	}

	public void setVoucherTId(String voucherTId) {
		this.voucherTId = voucherTId;
	}

	public String getVoucherTCustomimg() {
		return voucherTCustomimg;
	}

	public void setVoucherTCustomimg(String voucherTCustomimg) {
		this.voucherTCustomimg = voucherTCustomimg;
	}

	public String getVoucherTTitle() {
		return voucherTTitle;
	}

	public void setVoucherTTitle(String voucherTTitle) {
		this.voucherTTitle = voucherTTitle;
	}

	public String getVoucherTDesc() {
		return voucherTDesc;
	}

	public void setVoucherTDesc(String voucherTDesc) {
		this.voucherTDesc = voucherTDesc;
	}

	public String getVoucherTStartDate() {
		return voucherTStartDate;
	}

	public void setVoucherTStartDate(String voucherTStartDate) {
		this.voucherTStartDate = voucherTStartDate;
	}

	public String getVoucherTEndDate() {
		return voucherTEndDate;
	}

	public void setVoucherTEndDate(String voucherTEndDate) {
		this.voucherTEndDate = voucherTEndDate;
	}

	public String getVoucherTPoints() {
		return voucherTPoints;
	}

	public void setVoucherTPoints(String voucherTPoints) {
		this.voucherTPoints = voucherTPoints;
	}

}
