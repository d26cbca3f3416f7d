/*
 * Describes one plan in full: its identity, the layout and apartment it belongs to, pictures and
 * links, the promise text, a stored price, and the three parts that make it up. The getters marked
 * as overrides answer for BasePlanModel, so code written against that type reads the plan and
 * apartment data here. It only holds values, and none of its setters recompute anything.
 */
package com.quabelor.aijiaw.model;

import java.util.List;

/**
 * 方案明细: 家具(detail)、软装饰品(ornaments)、装修(renovation)三类, 价格为三类之和
 */
public class PlanDetailModel extends BasePlanModel {
    private int planId;
    private String planName;
    private String layoutName;
    /**
     * Kept apart from apartmentId; both are ints and read as 0 when unset.
     */
    private int layoutId;
    private int apartmentId;
    private String apartmentName;
    private String apartmentPic;
    /**
     * Separate from apartmentPic, which is the apartment's own picture.
     */
    private String pic;
    /**
     * Stored as given. Setting detail, ornaments or renovation does not update it, so whoever
     * fills the model must keep it equal to their sum.
     */
    private float price;
    private String promise;
    /**
     * Null until set. The getter returns this same list, so changes made through it show in this
     * model.
     */
    private List<String> detailPic;
    private String spUrl;
    private String murl;
    /**
     * A FurnitureModel used as the furniture category, so its price is the furniture total and its
     * detailList holds the pieces.
     */
    private FurnitureModel detail;
    private OrnamentsModel ornaments;
    private RenovationModel renovation;

    @Override
    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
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

    @Override
    public String getApartmentPic() {
        return apartmentPic;
    }

    public void setApartmentPic(String apartmentPic) {
        this.apartmentPic = apartmentPic;
    }

    public String getPic() {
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

    public String getPromise() {
        return promise;
    }

    public void setPromise(String promise) {
        this.promise = promise;
    }

    public List<String> getDetailPic() {
        return detailPic;
    }

    public void setDetailPic(List<String> detailPic) {
        this.detailPic = detailPic;
    }

    public String getSpUrl() {
        return spUrl;
    }

    public void setSpUrl(String spUrl) {
        this.spUrl = spUrl;
    }

    public String getMurl() {
        return murl;
    }

    public void setMurl(String murl) {
        this.murl = murl;
    }

    public FurnitureModel getDetail() {
        return detail;
    }

    public void setDetail(FurnitureModel detail) {
        this.detail = detail;
    }

    public OrnamentsModel getOrnaments() {
        return ornaments;
    }

    public void setOrnaments(OrnamentsModel ornaments) {
        this.ornaments = ornaments;
    }

    public RenovationModel getRenovation() {
        return renovation;
    }

    public void setRenovation(RenovationModel renovation) {
        this.renovation = renovation;
    }
}
