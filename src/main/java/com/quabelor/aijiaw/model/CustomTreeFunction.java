/*
 * Groups a type, identified by a string ID and a name, with the list of CustomDoorFunction series
 * under it.
 */
package com.quabelor.aijiaw.model;

import java.util.List;

/**
 * 柜门定制的分类及其系列
 */
public class CustomTreeFunction extends BaseModel {
    private String typeID;
    private String typeName;
    /**
     * Null until set. The getter returns this same list, so changes made through getSeriesList
     * show in this object.
     */
    private List<CustomDoorFunction> seriesList;

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<CustomDoorFunction> getSeriesList() {
        return seriesList;
    }

    public void setSeriesList(List<CustomDoorFunction> seriesList) {
        this.seriesList = seriesList;
    }
}
