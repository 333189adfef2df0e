/*
 * Mutable holder for one complaint record: its text, subject, state and time, the final handling
 * message and time, and the goods and order it concerns. Setters store values as given and getters
 * return them unchecked, so strings stay null and the amount stays 0 until set. It does not
 * implement Serializable, so Java serialization of it fails with NotSerializableException.
 */
package com.android.rabit.obj;

public class ObjTousu {
    private String complainContent;
    /**
     * Times are kept as the text received, with no parsing, so ordering or comparing them needs
     * the caller to parse first.
     */
    private String complainDatetime;
    private String complainState;
    private String complainSubjectContent;
    private String finalHandleDatetime;
    private String finalHandleMessage;
    private String goodsImage;
    private String goodsName;
    /**
     * A double, so 0 means both unset and a real zero, and values such as 0.1 are binary
     * approximations; format to two decimals for display.
     */
    private double orderAmount;
    private String orderSn;
    public String getComplainContent() {
        return complainContent;
    }
    public void setComplainContent(String complainContent) {
        this.complainContent = complainContent;
    }
    public String getFinalHandleMessage() {
        return finalHandleMessage;
    }
    public void setFinalHandleMessage(String finalHandleMessage) {
        this.finalHandleMessage = finalHandleMessage;
    }
    public String getFinalHandleDatetime() {
        return finalHandleDatetime;
    }
    public void setFinalHandleDatetime(String finalHandleDatetime) {
        this.finalHandleDatetime = finalHandleDatetime;
    }
    public String getComplainDatetime() {
        return complainDatetime;
    }
    public void setComplainDatetime(String complainDatetime) {
        this.complainDatetime = complainDatetime;
    }
    public String getComplainSubjectContent() {
        return complainSubjectContent;
    }
    public void setComplainSubjectContent(String complainSubjectContent) {
        this.complainSubjectContent = complainSubjectContent;
    }
    public String getComplainState() {
        return complainState;
    }
    public void setComplainState(String complainState) {
        this.complainState = complainState;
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
    public double getOrderAmount() {
        return orderAmount;
    }
    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }
    public String getOrderSn() {
        return orderSn;
    }
    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }


}
