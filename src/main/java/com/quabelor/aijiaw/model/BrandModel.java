/*
 * A single-field holder whose brand name stays null until set.
 */
package com.quabelor.aijiaw.model;

/**
 * 装修项的品牌
 */
public class BrandModel extends BaseModel {
    private String brandName;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
