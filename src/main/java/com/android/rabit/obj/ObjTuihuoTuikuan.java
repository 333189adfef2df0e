/*
 * Serializable, mutable holder for one refund record: refundId, refundSn and an orderSn, a
 * goodsImage and addTime, refundAmount as a double, and three state strings. String fields start
 * null and refundAmount starts at 0.0.
 */
package com.android.rabit.obj;

import java.io.Serializable;

public class ObjTuihuoTuikuan implements Serializable {
	/**
	 * Fixed version id; changing it stops older serialized copies from loading.
	 */
	private static final long serialVersionUID = 1L;
	private String refundId;
	private String refundSn;
	private String orderSn;
	private String goodsImage;
	private String addTime;
	/**
	 * The only numeric field; code that fills it must parse text to a double first.
	 */
	private double refundAmount;
	/**
	 * refundState, sellerState and returnType are independent strings; no rule here links their
	 * values.
	 */
	private String refundState;
	private String sellerState;
	private String returnType;

	public String getRefundId() {
		return refundId;
	}

	public void setRefundId(String refundId) {
		this.refundId = refundId;
	}

	public String getRefundSn() {
		return refundSn;
	}

	public void setRefundSn(String refundSn) {
		this.refundSn = refundSn;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getGoodsImage() {
		return goodsImage;
	}

	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public double getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(double refundAmount) {
		this.refundAmount = refundAmount;
	}

	public String getRefundState() {
		return refundState;
	}

	public void setRefundState(String refundState) {
		this.refundState = refundState;
	}

	public String getSellerState() {
		return sellerState;
	}

	public void setSellerState(String sellerState) {
		this.sellerState = sellerState;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}
}
