/*
 * Holds one guide-page image with its picture, its int order and a float version; it sorts nothing
 * itself.
 */
package com.quabelor.aijiaw.model;

/**
 * 引导页图片; 图片按 orderBy 保存
 */
public class GuideModel extends BaseModel {
    /**
     * Held as a float, so versions compare as numbers.
     */
    private float version;
    private String pic;
    private int orderBy;

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }
}
