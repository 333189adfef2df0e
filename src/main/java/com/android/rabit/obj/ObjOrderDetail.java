/*
 * Mutable holder for one order's detail. It carries trueName, mobPhone and address, the addTime,
 * paymentTime and shippingTime strings, a paycontent string and three amounts as doubles. Unlike
 * ObjOrder it is not Serializable, so it cannot go into an Intent extra as a Serializable.
 */
package com.android.rabit.obj;

public class ObjOrderDetail {
	private String trueName;
	private String mobPhone;
	private String address;
	private String addTime;
	/**
	 * Each time field is null until set, so display code has to cope with a missing paymentTime or
	 * shippingTime.
	 */
	private String paymentTime;
	private String shippingTime;
	private String paycontent;
	/**
	 * Amounts default to 0.0 when unset, which cannot be told apart from a real zero.
	 */
	private double goodsAmount;
	private double orderAmount;
	private double yongjin;

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getMobPhone() {
		return mobPhone;
	}

	public void setMobPhone(String mobPhone) {
		this.mobPhone = mobPhone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getPaymentTime() {
		return paymentTime;
	}

	public void setPaymentTime(String paymentTime) {
		this.paymentTime = paymentTime;
	}

	public String getShippingTime() {
		return shippingTime;
	}

	public void setShippingTime(String shippingTime) {
		this.shippingTime = shippingTime;
	}

	public String getPaycontent() {
		return paycontent;
	}

	public void setPaycontent(String paycontent) {
		this.paycontent = paycontent;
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
}
