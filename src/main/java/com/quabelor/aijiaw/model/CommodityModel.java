/*
 * Sets the contract for a sellable item: a name, a post name and price that can also be set, a
 * picture, a number, a parameter and an id as a String. RenovationModel implements it.
 */
package com.quabelor.aijiaw.model;

public abstract class CommodityModel extends BaseModel {
    public abstract String getName();

    public abstract void setPostName(String postName);

    public abstract String getPostName();

    public abstract float getPrice();

    public abstract void setPrice(float price);

    public abstract String getPic();

    public abstract String getNumber();

    public abstract String getParameter();

    public abstract String getIdString();
}
