/*
 * Holds the full detail of one order as read from a reply: identity and state, buyer contact, the
 * plans bought, installment terms with the lending bank, deposit, voucher, refund and insurance
 * information, the total, and the payment type. It is a plain holder of getters and setters;
 * nothing is checked or derived, so unset numbers read as 0 and unset objects as null. The types
 * follow the reply: price is text, downPayment and deposit are floats, and staging is an int.
 */
package com.quabelor.aijiaw.model;

import java.util.List;

/**
 * 拎包入住订单详情; orderTime 格式为 yyyy/MM/dd HH:mm:ss, price 保留两位小数
 */
public class OrderDetailModel extends BaseModel {
    private String orderID;
    private String orderNo;
    /**
     * Text, so it is compared with equals rather than ==.
     */
    private String state;
    /**
     * Held as text, so it must be parsed with that pattern before times can be compared.
     */
    private String orderTime;
    private String userName;
    private String phone;
    private String address;
    /**
     * Null until set. Each element is a PlanDetailModel with its own furniture, ornaments and
     * renovation parts.
     */
    private List<PlanDetailModel> planDetail;
    private float downPayment;
    /**
     * An int here, while OrderDataModel keeps staging as text.
     */
    private int staging;
    /**
     * The bank object is held by reference, so changes made through getBankBase show here.
     */
    private BankModel bankBase;
    private float deposit;
    private String voucher;
    private String refundMessage;
    private InsuranceMessage insuranceMessage;
    /**
     * Text, so the two decimals stay exactly as sent; parse it before doing arithmetic.
     */
    private String price;
    /**
     * An int code that this class gives no meaning.
     */
    private int payType;
    private String orderMessage;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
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

    public List<PlanDetailModel> getPlanDetail() {
        return planDetail;
    }

    public void setPlanDetail(List<PlanDetailModel> planDetail) {
        this.planDetail = planDetail;
    }

    public float getDownPayment() {
        return downPayment;
    }

    public void setDownPayment(float downPayment) {
        this.downPayment = downPayment;
    }

    public int getStaging() {
        return staging;
    }

    public void setStaging(int staging) {
        this.staging = staging;
    }

    public BankModel getBankBase() {
        return bankBase;
    }

    public void setBankBase(BankModel bankBase) {
        this.bankBase = bankBase;
    }

    public float getDeposit() {
        return deposit;
    }

    public void setDeposit(float deposit) {
        this.deposit = deposit;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public String getRefundMessage() {
        return refundMessage;
    }

    public void setRefundMessage(String refundMessage) {
        this.refundMessage = refundMessage;
    }

    public InsuranceMessage getInsuranceMessage() {
        return insuranceMessage;
    }

    public void setInsuranceMessage(InsuranceMessage insuranceMessage) {
        this.insuranceMessage = insuranceMessage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getOrderMessage() {
        return orderMessage;
    }

    public void setOrderMessage(String orderMessage) {
        this.orderMessage = orderMessage;
    }
}
