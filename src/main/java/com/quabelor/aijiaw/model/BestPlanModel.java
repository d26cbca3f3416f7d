/*
 * Groups a list of PlanDetailModel entries with a towView string. It extends BasePlanModel but
 * answers every plan getter with 0 or null, so its data lives only in these two properties.
 */
package com.quabelor.aijiaw.model;

import java.util.ArrayList;
import java.util.List;

public class BestPlanModel extends BasePlanModel {
    private String towView;
    /**
     * Starts as an empty list, so getPlanDetail returns a list rather than null unless a setter
     * passes null.
     */
    private List<PlanDetailModel> detailModel = new ArrayList<>();

    public String getTowView() {
        return towView;
    }

    public void setTowView(String towView) {
        this.towView = towView;
    }

    public List<PlanDetailModel> getPlanDetail() {
        return detailModel;
    }

    public void setPlanDetail(List<PlanDetailModel> detailModel) {
        this.detailModel = detailModel;
    }

    @Override
    public int getApartmentId() {
        return 0;
    }

    @Override
    public String getApartmentName() {
        return null;
    }

    @Override
    public String getApartmentPic() {
        return null;
    }

    @Override
    public float getPrice() {
        return 0;
    }

    @Override
    public int getPlanId() {
        return 0;
    }
}
