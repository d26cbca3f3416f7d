/*
 * Holds a type code and two lists, one of PropertyModel and one of NationalClassicLayout; the
 * constants 1 to 3 are the values defined for the type code. ClassicLayoutModel and
 * LayoutApartmentModel inherit these fields.
 */
package com.quabelor.aijiaw.model;

import java.util.ArrayList;
import java.util.List;

public class FlashGoModel extends BaseModel {
    public static final int TYPE_PROPERTY = 1;
    public static final int TYPE_CLASSIC = 2;
    public static final int TYPE_NATIONAL_CLASSIC = 3;

    private List<PropertyModel> mPropertyModels = new ArrayList<>();
    private List<NationalClassicLayout> mNationalClassicLayouts = new ArrayList<>();
    private int mType;

    public List<PropertyModel> getPropertyModels() {
        return mPropertyModels;
    }

    /**
     * Replaces the entries; a null list leaves none.
     */
    public void setPropertyModels(List<PropertyModel> propertyModels) {
        // Clearing and refilling keeps the same list object, so a list handed out earlier by
        // getPropertyModels sees the new entries; the caller's list itself is not kept.
        mPropertyModels.clear();
        if (propertyModels != null) {
            mPropertyModels.addAll(propertyModels);
        }
    }

    public List<NationalClassicLayout> getNationalClassicLayouts() {
        return mNationalClassicLayouts;
    }

    public void setNationalClassicLayouts(List<NationalClassicLayout> nationalClassicLayouts) {
        // Unlike setPropertyModels, this keeps the caller's list object and accepts null.
        mNationalClassicLayouts = nationalClassicLayouts;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
