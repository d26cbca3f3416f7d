package com.quabelor.aijiaw.model;

/**
 * 提交订单的数据的次级数据
 */
public class PostOrderModel extends BaseModel {
    /**
     * All three values are text, TotalPrice included, so arithmetic needs parsing first.
     */
    private String OrderNo;
    private String TotalPrice;
    private String Verify;

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        this.OrderNo = orderNo;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.TotalPrice = totalPrice;
    }

    public String getVerify() {
        return Verify;
    }

    public void setVerify(String verify) {
        this.Verify = verify;
    }
}
