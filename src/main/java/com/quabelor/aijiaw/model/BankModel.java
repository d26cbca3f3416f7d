/*
 * Carries one bank's loan offer: an id, a fee, a name, an icon reference, and three numbered loan
 * features and conditions, all read and written through plain accessors with no checks.
 * PayInfoModel keeps a list of these, so a payment step can take each bank's details from there.
 * The fee stays a String, so no number parsing or rounding happens here.
 */
package com.quabelor.aijiaw.model;

public class BankModel extends BaseModel {
    private int id;
    private String fee;
    private String name;
    /**
     * Read and written through getmICon and setmICon, so code that reaches this value by accessor
     * name must use that spelling.
     */
    private String mIcon;
    /**
     * The three features and three conditions are separate numbered fields, not lists, so a bank
     * carries at most three of each.
     */
    private String loanFeature;
    private String loanFeature2;
    private String loanFeature3;
    private String loanCondition;
    private String loanCondition2;
    private String loanCondition3;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getmICon() {
        return mIcon;
    }

    public void setmICon(String ICon) {
        mIcon = ICon;
    }

    public String getLoanFeture() {
        return loanFeature;
    }

    public void setLoanFeature(String loanFeture) {
        this.loanFeature = loanFeture;
    }

    public String getLoanFeature2() {
        return loanFeature2;
    }

    public void setLoanFeature2(String loanFeature2) {
        this.loanFeature2 = loanFeature2;
    }

    public String getLoanFeature3() {
        return loanFeature3;
    }

    public void setLoanFeature3(String loanFeature3) {
        this.loanFeature3 = loanFeature3;
    }

    public String getLoanCondition() {
        return loanCondition;
    }

    public void setLoanCondition(String loanCondition) {
        this.loanCondition = loanCondition;
    }

    public String getLoanCondition2() {
        return loanCondition2;
    }

    public void setLoanCondition2(String loanCondition2) {
        this.loanCondition2 = loanCondition2;
    }

    public String getLoanCondition3() {
        return loanCondition3;
    }

    public void setLoanCondition3(String loanCondition3) {
        this.loanCondition3 = loanCondition3;
    }
}
