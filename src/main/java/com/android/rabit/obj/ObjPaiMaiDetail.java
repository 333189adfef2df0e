/*
 * Serializable data holder for the full detail of one lot: names and text, two lists, start and
 * end times held both as strings and as long values, and several double amounts. Accessors only
 * read or write fields; nothing is computed or validated. The two lists start as empty ArrayLists,
 * while other object fields start as null and numbers as 0 or 0.0.
 */
package com.android.rabit.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding or
 * changing members changes it, and earlier serialized copies then fail with InvalidClassException.
 */
public class ObjPaiMaiDetail implements Serializable {
	private int id;
	private int type;
	

	public ArrayList<ObjChuJia> getLotsJoinList() {
		return lotsJoinList;
	}

	/**
	 * Replaces the list with the caller's reference; passing null drops the default empty list, so
	 * getLotsJoinList can then return null.
	 */
	public void setLotsJoinList(ArrayList<ObjChuJia> list) {
		this.lotsJoinList = list;
	}

	private String detail;
	/**
	 * Writing this object also serializes each ObjChuJia in the list, so those elements must be
	 * serializable too.
	 */
	private ArrayList<ObjChuJia> lotsJoinList = new ArrayList<>();
	private boolean isAtten;
	/**
	 * Starts empty, not null, so callers can iterate it before any setter runs.
	 */
	private List<String> lotsImgList = new ArrayList<>();

	private String chicun;
	private String caizhi;
	private String goodsName;
	/**
	 * Defaults to 0.0 until setBidPrize is called.
	 */
	private double bidPrize;
	private String beginTime;
	private String endTime;
	/**
	 * beginTimeTs and endTimeTs are separate from the string beginTime and endTime; setting one
	 * form never updates the other.
	 */
	private long beginTimeTs;
	private long endTimeTs;

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public double getBidPrize() {
		return bidPrize;
	}

	public void setBidPrize(double bidPrize) {
		this.bidPrize = bidPrize;
	}

	private String lotsChujia;
	private String lotsBrowseNum;
	private String lotsAttenNum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public boolean isAtten() {
		return isAtten;
	}

	public void setAtten(boolean isAtten) {
		this.isAtten = isAtten;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<String> getLotsImgList() {
		return lotsImgList;
	}

	public void setLotsImgList(List<String> lotsImgList) {
		this.lotsImgList = lotsImgList;
	}

	public String getNiandai() {
		return niandai;
	}

	public void setNiandai(String niandai) {
		this.niandai = niandai;
	}

	public String getChicun() {
		return chicun;
	}

	public void setChicun(String chicun) {
		this.chicun = chicun;
	}

	public String getCaizhi() {
		return caizhi;
	}

	public void setCaizhi(String caizhi) {
		this.caizhi = caizhi;
	}

	private String niandai;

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

	public String getLotsAttenNum() {
		return lotsAttenNum;
	}

	public void setLotsAttenNum(String lotsAttenNum) {
		this.lotsAttenNum = lotsAttenNum;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public long getEndTimeTs() {
		return endTimeTs;
	}

	public void setEndTimeTs(long endTimeTs) {
		this.endTimeTs = endTimeTs;
	}

	public long getBeginTimeTs() {
		return beginTimeTs;
	}

	public void setBeginTimeTs(long beginTimeTs) {
		this.beginTimeTs = beginTimeTs;
	}

	public double getLotsStartPrize() {
		return lotsStartPrize;
	}

	public void setLotsStartPrize(double lotsStartPrize) {
		this.lotsStartPrize = lotsStartPrize;
	}

	public double getLotsIncreaseRange() {
		return lotsIncreaseRange;
	}

	public void setLotsIncreaseRange(double lotsIncreaseRange) {
		this.lotsIncreaseRange = lotsIncreaseRange;
	}

	public double getLotsBuyerBail() {
		return lotsBuyerBail;
	}

	public void setLotsBuyerBail(double lotsBuyerBail) {
		this.lotsBuyerBail = lotsBuyerBail;
	}

	public double getLotsCommission() {
		return lotsCommission;
	}

	public void setLotsCommission(double lotsCommission) {
		this.lotsCommission = lotsCommission;
	}

	public double getLotsRetentivePrize() {
		return lotsRetentivePrize;
	}

	public void setLotsRetentivePrize(double lotsRetentivePrize) {
		this.lotsRetentivePrize = lotsRetentivePrize;
	}

	public double getBail() {
		return bail;
	}

	public void setBail(double bail) {
		this.bail = bail;
	}

	/**
	 * These amounts are independent doubles and none is computed from another, so a lotsStartPrize
	 * of 100.0 and a lotsIncreaseRange of 10.0 do not set any next bid here.
	 */
	private double lotsStartPrize;
	private double lotsIncreaseRange;
	private double lotsBuyerBail;
	private double lotsCommission;
	private double lotsRetentivePrize;
	private double bail;

	public String getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(String isJoin) {
		this.isJoin = isJoin;
	}

	/**
	 * Kept as a String, separate from the boolean isAtten flag.
	 */
	private String isJoin;
}
