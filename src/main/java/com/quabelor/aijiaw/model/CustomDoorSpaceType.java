/*
 * Holds one category from a network response: a type id and name as Strings, a list of furniture
 * entries and a list of function entries, each exposed by plain accessors.
 */
package com.quabelor.aijiaw.model;

import java.util.List;

/**
 * 网络请求返回的分类
 */
public class CustomDoorSpaceType extends BaseModel {
    private String TypeID;
    private String TypeName;
    /**
     * Neither list is initialised, so getFurnitureList and getFunctionList return null until their
     * setters run; check before iterating.
     */
    private List<CustomDoorFurniture> FurnitureList;
    private List<CustomDoorFunction> FunctionList;

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String typeID) {
        TypeID = typeID;
    }

    public List<CustomDoorFurniture> getFurnitureList() {
        return FurnitureList;
    }

    public void setFurnitureList(List<CustomDoorFurniture> furnitureList) {
        FurnitureList = furnitureList;
    }

    public List<CustomDoorFunction> getFunctionList() {
        return FunctionList;
    }

    public void setFunctionList(List<CustomDoorFunction> functionList) {
        FunctionList = functionList;
    }
}
