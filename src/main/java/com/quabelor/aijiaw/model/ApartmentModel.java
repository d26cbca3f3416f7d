/*
 * Holds one apartment within a property layout: a layout title, name and id, plus the apartment's
 * own name, id, size and picture, each set and read through plain accessors. It fills the
 * BasePlanModel contract so it can stand where a plan is expected. The apartment name, id and
 * picture come from its fields, while price and plan id are fixed at 0.
 */
package com.quabelor.aijiaw.model;

public class ApartmentModel extends BasePlanModel {
    private String propertyLayoutTitle;
    private String propertyLayoutName;
    private int propertyLayoutId;
    private String apartmentName;
    private int apartmentId;
    /**
     * Stored as a String, so the size comes back exactly as set and is not used in any arithmetic
     * here.
     */
    private String apartmentSize;
    private String apartmentPic;

    public String getPropertyLayoutTitle() {
        return propertyLayoutTitle;
    }

    public void setPropertyLayoutTitle(String propertyLayoutTitle) {
        this.propertyLayoutTitle = propertyLayoutTitle;
    }

    public String getPropertyLayoutName() {
        return propertyLayoutName;
    }

    public void setPropertyLayoutName(String propertyLayoutName) {
        this.propertyLayoutName = propertyLayoutName;
    }

    public int getPropertyLayoutId() {
        return propertyLayoutId;
    }

    public void setPropertyLayoutId(int propertyLayoutId) {
        this.propertyLayoutId = propertyLayoutId;
    }

    @Override
    public String getApartmentName() {
        return apartmentName;
    }

    public void setApartmentName(String apartmentName) {
        this.apartmentName = apartmentName;
    }

    @Override
    public int getApartmentId() {
        return apartmentId;
    }

    public void setApartmentId(int apartmentId) {
        this.apartmentId = apartmentId;
    }

    public String getApartmentSize() {
        return apartmentSize;
    }

    public void setApartmentSize(String apartmentSize) {
        this.apartmentSize = apartmentSize;
    }

    @Override
    public String getApartmentPic() {
        return apartmentPic;
    }

    public void setApartmentPic(String apartmentPic) {
        this.apartmentPic = apartmentPic;
    }

    /**
     * There is no price field here, so code that reads plans through BasePlanModel sees 0 for an
     * apartment.
     */
    @Override
    public float getPrice() {
        return 0;
    }

    @Override
    public int getPlanId() {
        return 0;
    }
}
