/*
 * Holds the detail of an activity order as read from a reply: the product, the order number and
 * total, two time strings, the buyer's contact and address, and the state and payment codes. It is
 * a plain holder of getters and setters with no logic. Unset numbers read as 0 and unset strings
 * as null.
 */
package com.quabelor.aijiaw.model;

/**
 * 活动订单详情; regTime 与 payForTime 中的数字为毫秒时间
 */
public class ActivityOrderDetailModel extends BaseModel {
    private String productName;
    private String orderFormNo;
    /**
     * Stored as a float rather than text, so formatting it for display, such as to two decimals,
     * is up to the reader.
     */
    private float totalPrice;
    /**
     * Kept as text, so the millisecond number must be taken out of the string before it can be
     * used as a time.
     */
    private String regTime;
    private String payForTime;
    private String content;
    private String userName;
    private String phone;
    private String address;
    /**
     * Stored as received, and this class gives the codes no meaning. An absent value reads as 0,
     * the same as a received 0.
     */
    private int orderState;
    private int payType;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOrderFormNo() {
        return orderFormNo;
    }

    public void setOrderFormNo(String orderFormNo) {
        this.orderFormNo = orderFormNo;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public String getPayForTime() {
        return payForTime;
    }

    public void setPayForTime(String payForTime) {
        this.payForTime = payForTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
