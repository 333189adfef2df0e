/*
 * Serializable data holder for one listing row, mixing int ids and styles, long times, a boolean
 * flag, String prices and counts, and a list of string maps. Every accessor simply reads or writes
 * its field, and no field is derived from another. Unset primitives read as 0, 0L or false, while
 * unset strings and the list read as null.
 */
package com.android.rabit.obj;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ObjPaiMai implements Serializable {
	/**
	 * Fixed at 1L, so adding or removing fields keeps earlier serialized copies loadable.
	 */
	private static final long serialVersionUID = 1L;
	private int style;
	private int jumpStyle;
	private String goodsImageMax;
	/**
	 * Prices stay as text here; startprice, price and orderAmount are separate and never kept in
	 * step.
	 */
	private String price;
	private long beginTime;
	/**
	 * Accessed as isAtten() and setAtten(), so bean-style tools see a property named atten.
	 */
	private boolean isAtten;
	
	public String getStartprice() {
		return startprice;
	}

	public void setStartprice(String startprice) {
		this.startprice = startprice;
	}

	private String startprice;

	public boolean isAtten() {
		return isAtten;
	}

	public void setAtten(boolean isAtten) {
		this.isAtten = isAtten;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	private String userId;

	public int getJumpStyle() {
		return jumpStyle;
	}

	public void setJumpStyle(int jumpStyle) {
		this.jumpStyle = jumpStyle;
	}

	public String getGoodsImageMax() {
		return goodsImageMax;
	}

	public void setGoodsImageMax(String goodsImageMax) {
		this.goodsImageMax = goodsImageMax;
	}

	public int getLotsId() {
		return lotsId;
	}

	public void setLotsId(int lotsId) {
		this.lotsId = lotsId;
	}

	/**
	 * lotsId and fieldId are independent ints; setting one leaves the other at its previous value,
	 * 0 if never set.
	 */
	private int lotsId;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public long getEndTimeTs() {
		return endTimeTs;
	}

	public void setEndTimeTs(long endTimeTs) {
		this.endTimeTs = endTimeTs;
	}

	public int getFieldAttenNum() {
		return fieldAttenNum;
	}

	public void setFieldAttenNum(int fieldAttenNum) {
		this.fieldAttenNum = fieldAttenNum;
	}

	/**
	 * endTime and endTimeTs are both longs but stored separately; setEndTime does not update
	 * endTimeTs, and the reverse holds too.
	 */
	private long endTime;
	private long endTimeTs;
	private int fieldAttenNum;

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	private String orderAmount;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getFieldThumb() {
		return fieldThumb;
	}

	/**
	 * The parameter is named thumb, but the value goes into fieldThumb.
	 */
	public void setFieldThumb(String thumb) {
		this.fieldThumb = thumb;
	}

	public String getFieldTitle() {
		return fieldTitle;
	}

	public void setFieldTitle(String fieldTitle) {
		this.fieldTitle = fieldTitle;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getLotsNum() {
		return lotsNum;
	}

	public void setLotsNum(String lotsNum) {
		this.lotsNum = lotsNum;
	}

	public String getLotsChujia() {
		return lotsChujia;
	}

	public void setLotsChujia(String lotsChujia) {
		this.lotsChujia = lotsChujia;
	}

	public String getLotsBrowseNum() {
		return lotsBrowseNum;
	}

	public void setLotsBrowseNum(String lotsBrowseNum) {
		this.lotsBrowseNum = lotsBrowseNum;
	}

	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int id) {
		this.fieldId = id;
	}

	private String fieldThumb;// 图片地址
	private String fieldTitle;
	private String fieldType;// 专场类型
	private String lotsNum;// 报名人数
	private String lotsChujia;// 出价次数
	private String lotsBrowseNum;// 浏览次数
	private int fieldId;// 专场id

	public List<HashMap<String, String>> getAuctionGoodList() {
		return auctionGoodList;
	}

	/**
	 * Keeps the caller's list reference, so later edits through either reference are shared.
	 */
	public void setAuctionGoodList(List<HashMap<String, String>> auctionGoodList) {
		this.auctionGoodList = auctionGoodList;
	}

	/**
	 * Serializing this object also writes the list; this works only if the runtime list and its
	 * maps are serializable, for example an ArrayList of HashMap, otherwise
	 * NotSerializableException is thrown.
	 */
	private List<HashMap<String, String>> auctionGoodList;
}
