/*
 * Holds a recognised layout's name, picture path and layout id. The id is a string here, unlike
 * the int layoutId of the other layout models.
 */
package com.quabelor.aijiaw.model;

/**
 * 户型图识别结果; pic 不带协议头
 */
public class ScanModel extends BaseModel {
    private String name;
    private String pic;
    private String layoutid;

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

    public String getLayoutid() {
        return layoutid;
    }

    public void setLayoutid(String layoutid) {
        this.layoutid = layoutid;
    }
}
