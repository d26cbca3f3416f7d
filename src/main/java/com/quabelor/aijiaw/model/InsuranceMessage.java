/*
 * Carries insurance text: an insurance string, an explanation string and a list of explanation
 * lines, read and written through plain accessors.
 */
package com.quabelor.aijiaw.model;

import java.util.ArrayList;
import java.util.List;

public class InsuranceMessage extends BaseModel {
    private String insurance;
    /**
     * Starts as an empty list, so getICExplain has a list to return before any set; setICExplain
     * replaces the object and passes null through.
     */
    private List<String> iCExplain = new ArrayList<>();
    private String insuranceExplain;

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public String getInsuranceExplain() {
        return insuranceExplain;
    }

    public void setInsuranceExplain(String insuranceExplain) {
        this.insuranceExplain = insuranceExplain;
    }

    public List<String> getICExplain() {
        return iCExplain;
    }

    public void setICExplain(List<String> ICExplain) {
        this.iCExplain = ICExplain;
    }
}
