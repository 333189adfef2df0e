/*
 * Serializable, mutable holder for one order. It carries text fields (orderId, orderSn, addTime,
 * goodsName, goodsImage), four money amounts as doubles, and state strings. Doubles default to 0.0
 * and strings to null until set, and Serializable lets the whole object pass in an Intent extra.
 */
package com.android.rabit.obj;

import java.io.Serializable;

public class ObjOrder implements Serializable {
	/**
	 * Fixed version id; changing it breaks reading back earlier serialized orders.
	 */
	private static final long serialVersionUID = 1L;
	private String orderId;
	private String orderSn;
	private String addTime;
	private String goodsName;
	private String goodsImage;
	/**
	 * These four amounts are doubles while the other fields are strings, so whatever fills this
	 * object must convert numeric text first.
	 */
	private double goodsAmount;
	private double orderAmount;
	private double yongjin;
	private double fee;
	/**
	 * orderState and state are two independent strings; nothing here keeps them in step.
	 */
	private String orderState;
	private String state;
	/**
	 * isTH and isTK are String flags, not booleans, so compare their text.
	 */
	private String isTH;
	private String isTK;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsImage() {
		return goodsImage;
	}

	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}

	public double getGoodsAmount() {
		return goodsAmount;
	}

	public void setGoodsAmount(double goodsAmount) {
		this.goodsAmount = goodsAmount;
	}

	public double getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(double orderAmount) {
		this.orderAmount = orderAmount;
	}

	public double getYongjin() {
		return yongjin;
	}

	public void setYongjin(double yongjin) {
		this.yongjin = yongjin;
	}

	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIsTH() {
		return isTH;
	}

	public void setIsTH(String isTH) {
		this.isTH = isTH;
	}

	public String getIsTK() {
		return isTK;
	}

	public void setIsTK(String isTK) {
		this.isTK = isTK;
	}
}
