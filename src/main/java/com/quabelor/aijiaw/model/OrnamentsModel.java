package com.quabelor.aijiaw.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A FurnitureModel that also holds a nested list of further OrnamentsModel items.
 */
public class OrnamentsModel extends FurnitureModel {
    private List<OrnamentsModel> mOrnamentsModel = new ArrayList<>();

    public List<OrnamentsModel> getOrnamentsList() {
        return mOrnamentsModel;
    }

    public void setOrnamentsList(List<OrnamentsModel> furnitureModels) {
        mOrnamentsModel = furnitureModels;
    }
}
