/*
 * Holds a category from a network response with a type id, a type name and a list of
 * CustomDoorFunction entries. It has the shape of CustomDoorSpaceType without the furniture list.
 */
package com.quabelor.aijiaw.model;

import java.util.List;

/**
 * 网络请求返回的基本分类类
 */
public class CustomMenuBase extends BaseModel {
    private String TypeID;
    private String TypeName;
    /**
     * Not initialised, so getFunctionList returns null until setFunctionList is called.
     */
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

    public List<CustomDoorFunction> getFunctionList() {
        return FunctionList;
    }

    public void setFunctionList(List<CustomDoorFunction> functionList) {
        FunctionList = functionList;
    }

}
