/*
 * Holds a furniture item's ID, name and picture, all as strings. It is the parent of
 * CustomFurniture, which adds a price. The field ID keeps its capital spelling in its accessors.
 */
package com.quabelor.aijiaw.model;

/**
 * 定制家居首页的家具
 */
public class CustomDoorFurniture extends BaseModel {
    private String ID;
    private String name;
    private String pic;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
