/*
 * Holds one style entry with a style id, a style name and a picture, all as Strings, set and read
 * through plain accessors with no checks.
 */
package com.quabelor.aijiaw.model;

/**
 * 风格：StyleID ,  StyleName ,  Pic
 */
public class CustomStyle extends BaseModel {
    private String StyleID;
    private String StyleName;
    private String Pic;

    public String getStyleID() {
        return StyleID;
    }

    public void setStyleID(String styleID) {
        this.StyleID = styleID;
    }

    public String getStyleName() {
        return StyleName;
    }

    public void setStyleName(String styleName) {
        this.StyleName = styleName;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        this.Pic = pic;
    }
}
