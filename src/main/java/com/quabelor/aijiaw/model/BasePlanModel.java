/*
 * Lets apartments and plans be handled as one type by requiring apartment id, name, picture, price
 * and plan id getters.
 */
package com.quabelor.aijiaw.model;

public abstract class BasePlanModel extends BaseModel {
    public abstract int getApartmentId();
    public abstract String getApartmentName();
    public abstract String getApartmentPic();
    public abstract float getPrice();
    public abstract int getPlanId();
}
