/*
 * Holds one row of the order list. Every field, including price and state, is text, and nothing is
 * parsed or checked.
 */
package com.quabelor.aijiaw.model;

/**
 * 订单列表项; state 为 "0" 待付款, "1" 已付款, "2" 退款中
 */
public class OrderModel extends BaseModel {
    private String orderID;
    /**
     * Text, so it is shown as sent and must be parsed before any arithmetic.
     */
    private String price;
    private String orderTime;
    private String orderMessage;
    private String userName;
    /**
     * A String, so compare with "0".equals(state) rather than ==. An unset state is null and
     * matches none of the codes.
     */
    private String state;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderMessage() {
        return orderMessage;
    }

    public void setOrderMessage(String orderMessage) {
        this.orderMessage = orderMessage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
