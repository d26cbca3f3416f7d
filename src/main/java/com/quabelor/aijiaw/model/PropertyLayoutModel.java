/*
 * Holds one layout of a property: an int id, a name and the layout picture path. The class only
 * stores them, and an unset id reads as 0.
 */
package com.quabelor.aijiaw.model;

/**
 * 楼盘户型
 */
public class PropertyLayoutModel extends BaseModel {
    private int id;
    private String name;
    private String layoutPic;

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

    public String getLayoutPic() {
        return layoutPic;
    }

    public void setLayoutPic(String layoutPic) {
        this.layoutPic = layoutPic;
    }
}
