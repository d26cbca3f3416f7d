/*
 * Plain holder for a top-level category with a name, a float price and an int type. The class only
 * stores them, so unset fields read as null or 0 and no price is computed here.
 */
package com.quabelor.aijiaw.model;

/**
 * 方案明细树的一级分类; type 为分类序号
 */
public class CommodityCategoryModel extends BaseModel {
    private String name;
    private float price;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
