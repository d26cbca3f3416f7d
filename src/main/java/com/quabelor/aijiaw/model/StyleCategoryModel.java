/*
 * Plain holder of a category's int ID and name; an unset ID reads as 0.
 */
package com.quabelor.aijiaw.model;

/**
 * 风格下的家具分类
 */
public class StyleCategoryModel extends BaseModel {
    private int ID;
    private String name;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
