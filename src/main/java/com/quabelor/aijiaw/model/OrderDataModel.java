/*
 * Collects what an order submission sends: the installment terms, kept as text, and one untyped
 * map per plan. It only stores values and computes nothing.
 */
package com.quabelor.aijiaw.model;

import java.util.List;
import java.util.Map;

/**
 * 提交订单时的分期与方案数据: 首付比例、期数、贷款银行 id 与月利率, 以及每个方案的明细
 */
public class OrderDataModel extends BaseModel {
    private String areaId;
    /**
     * Kept as text rather than a number, so callers must parse it before doing arithmetic.
     */
    private String downPayment;
    private String staging;
    private String loan;
    private String fee;
    /**
     * Raw Map entries, so the keys and value types are whatever the builder put in, and readers
     * must cast them.
     */
    private List<Map> detailDataModels;

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getDownPayment() {
        return downPayment;
    }

    public void setDownPayment(String downPayment) {
        this.downPayment = downPayment;
    }

    public String getStaging() {
        return staging;
    }

    public void setStaging(String staging) {
        this.staging = staging;
    }

    public String getLoan() {
        return loan;
    }

    public void setLoan(String loan) {
        this.loan = loan;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public List<Map> getDetailDataModels() {
        return detailDataModels;
    }

    public void setDetailDataModels(List<Map> detailDataModels) {
        this.detailDataModels = detailDataModels;
    }
}
