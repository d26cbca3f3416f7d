/*
 * Plain holder of a layout type's int id and name; an unset id reads as 0.
 */
package com.quabelor.aijiaw.model;

/**
 * 户型类型
 */
public class LayoutTypeModel extends BaseModel {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
