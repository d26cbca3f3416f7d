/*
 * Stores one banner entry: an image id, a title, a link URL, a show type and a picture, all as
 * Strings with plain accessors. toString lists every field for logging or debugging.
 */
package com.quabelor.aijiaw.model;

public class CustomDoorTopPoster extends BaseModel {
    private String FlashIMGID;
    private String Title;
    private String Url;
    private String ShowType;
    private String PIC;

    public String getFlashIMGID() {
        return FlashIMGID;
    }

    public void setFlashIMGID(String flashIMGID) {
        this.FlashIMGID = flashIMGID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public String getShowType() {
        return ShowType;
    }

    public void setShowType(String showType) {
        this.ShowType = showType;
    }

    public String getPIC() {
        return PIC;
    }

    public void setPIC(String PIC) {
        this.PIC = PIC;
    }

    /**
     * Builds one line such as CustomDoorTopPoster{FlashIMGID='..', Title='..', ...}. Because
     * string concatenation turns null into that word, a null field prints as 'null' inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "CustomDoorTopPoster{" +
                "FlashIMGID='" + FlashIMGID + '\'' +
                ", Title='" + Title + '\'' +
                ", Url='" + Url + '\'' +
                ", ShowType='" + ShowType + '\'' +
                ", PIC='" + PIC + '\'' +
                '}';
    }
}
