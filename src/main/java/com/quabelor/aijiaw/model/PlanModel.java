/*
 * Holds one plan tied to an apartment and a layout: a plan id and name, an apartment id and name,
 * a layout id and name, a size, a picture and a price. It fills all five BasePlanModel getters
 * from its own fields, so plan id and price are real values here. ApartmentModel and BestPlanModel
 * answer 0 for those two.
 */
package com.quabelor.aijiaw.model;

public class PlanModel extends BasePlanModel {
    private int planID;
    private String planName;
    private int apartmentId;
    private String apartmentName;
    private String layoutName;
    private int layoutId;
    private String size;
    private String pic;
    private float price;

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    /**
     * Named getPlanId to meet the contract, while the setter is setPlanID; both use the planID
     * field.
     */
    @Override
    public int getPlanId() {
        return planID;
    }

    public void setPlanID(int planID) {
        this.planID = planID;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public int getApartmentId() {
        return apartmentId;
    }

    public void setApartmentId(int apartmentId) {
        this.apartmentId = apartmentId;
    }

    @Override
    public String getApartmentName() {
        return apartmentName;
    }

    public void setApartmentName(String apartmentName) {
        this.apartmentName = apartmentName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * The contract calls this the apartment picture, so getApartmentPic and setPic share the one
     * pic field.
     */
    @Override
    public String getApartmentPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    @Override
    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
