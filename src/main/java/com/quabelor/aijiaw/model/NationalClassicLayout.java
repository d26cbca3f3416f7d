/*
 * Holds a classic layout's name, picture path and int layoutId. It extends FlashGoModel, so it can
 * be used wherever that type is expected.
 */
package com.quabelor.aijiaw.model;

/**
 * 全国经典户型; pic 不带协议头
 */
public class NationalClassicLayout extends FlashGoModel {
    private String name;
    private String pic;
    private int layoutId;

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

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }
}
