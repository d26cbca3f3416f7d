/*
 * A FurnitureModel that can also hold a list of further OrnamentsModel entries, so ornaments can
 * nest. The list starts empty, and the setter replaces it outright, including with null.
 */
package com.quabelor.aijiaw.model;

import java.util.ArrayList;
import java.util.List;

public class OrnamentsModel extends FurnitureModel {
    private List<OrnamentsModel> mOrnamentsList = new ArrayList<>();

    public List<OrnamentsModel> getOrnamentsList() {
        return mOrnamentsList;
    }

    public void setOrnamentsList(List<OrnamentsModel> ornamentsList) {
        mOrnamentsList = ornamentsList;
    }
}
