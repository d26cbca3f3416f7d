/*
 * Describes one apartment listed under a layout, with an apartment id and name and a product id,
 * name and image URL. ClassicLayoutModel keeps a list of these. Because it extends FlashGoModel,
 * each entry also carries a type code and two inherited lists, which stay empty unless set.
 */
package com.quabelor.aijiaw.model;

public class LayoutApartmentModel extends FlashGoModel{
    private int ApartmentID;
    private String ApartmentName;
    private String ProductName;
    private String ImgUrl;
    private int ProductID;

    public String getApartmentName() {
        return ApartmentName;
    }

    public void setApartmentName(String apartmentName) {
        this.ApartmentName = apartmentName;
    }

    public int getApartmentID() {
        return ApartmentID;
    }

    public void setApartmentID(int apartmentID) {
        this.ApartmentID = apartmentID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        this.ProductName = productName;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.ImgUrl = imgUrl;
    }

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }
}
