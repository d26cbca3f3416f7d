/*
 * Gathers the data for a payment step: a deposit, a list of BankModel loan offers, a refund
 * message, a voucher and an InsuranceMessage. Amounts and messages are Strings, read and written
 * through plain accessors with no checks.
 */
package com.quabelor.aijiaw.model;

import java.util.ArrayList;
import java.util.List;

public class PayInfoModel extends BaseModel {
    private String deposit;
    /**
     * Starts empty, so getBank returns a list before any set; setBank replaces it and can make it
     * null.
     */
    private List<BankModel> bankList = new ArrayList<>();
    private String refundMessage;
    private String voucher;
    /**
     * Has no default, so getInsuranceMessage returns null until set.
     */
    private InsuranceMessage insuranceMessage;

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getRefundMessage() {
        return refundMessage;
    }

    public void setRefundMessage(String refundMessage) {
        this.refundMessage = refundMessage;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public List<BankModel> getBank() {
        return bankList;
    }

    public void setBank(List<BankModel> bankList) {
        this.bankList = bankList;
    }

    public InsuranceMessage getInsuranceMessage() {
        return insuranceMessage;
    }

    public void setInsuranceMessage(InsuranceMessage insuranceMessage) {
        this.insuranceMessage = insuranceMessage;
    }
}
