/*
 * Describes one layout of a property: the property id and name, the layout id and name, a list of
 * carousel image URLs, and the layout's apartments as LayoutApartmentModel entries. It extends
 * FlashGoModel, so it also carries that class's type code and two lists. Fields start with an
 * upper-case letter, while accessors use their own names, such as getCarouselurl and
 * getApartments.
 */
package com.quabelor.aijiaw.model;

import java.util.ArrayList;
import java.util.List;

public class ClassicLayoutModel extends FlashGoModel {
    private int PropertyID;
    private String PropertyName;
    private int PropertyLayoutID;
    private String PropertyLayoutName;
    /**
     * Both lists start empty, so callers can iterate them before any data is set; the setters
     * replace the list object itself and pass null through.
     */
    private List<String> CarouselUrl = new ArrayList<>();
    private List<LayoutApartmentModel> LayoutApartment = new ArrayList<>();

    public int getPropertyID() {
        return PropertyID;
    }

    public void setPropertyID(int propertyID) {
        this.PropertyID = propertyID;
    }

    public String getPropertyName() {
        return PropertyName;
    }

    public void setPropertyName(String propertyName) {
        this.PropertyName = propertyName;
    }

    public List<String> getCarouselurl() {
        return CarouselUrl;
    }

    public void setCarouselurl(List<String> carouselurl) {
        this.CarouselUrl = carouselurl;
    }

    public int getPropertyLayoutID() {
        return PropertyLayoutID;
    }

    public void setPropertyLayoutID(int propertyLayoutID) {
        this.PropertyLayoutID = propertyLayoutID;
    }

    public String getPropertyLayoutName() {
        return PropertyLayoutName;
    }

    public void setPropertyLayoutName(String propertyLayoutName) {
        this.PropertyLayoutName = propertyLayoutName;
    }

    public List<LayoutApartmentModel> getApartments() {
        return LayoutApartment;
    }

    public void setApartments(List<LayoutApartmentModel> apartments) {
        this.LayoutApartment = apartments;
    }
}
