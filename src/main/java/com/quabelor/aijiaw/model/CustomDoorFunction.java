/*
 * Holds a function category's ID and display name, both as strings, so IDs are compared with
 * equals rather than as numbers. Both stay null until set.
 */
package com.quabelor.aijiaw.model;

/**
 * 定制家居的功能分类
 */
public class CustomDoorFunction extends BaseModel {
    private String productCategoryID;
    private String categoryName;

    public String getProductCategoryID() {
        return productCategoryID;
    }

    public void setProductCategoryID(String productCategoryID) {
        this.productCategoryID = productCategoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
