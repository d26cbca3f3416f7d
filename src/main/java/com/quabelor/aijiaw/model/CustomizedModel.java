/*
 * Holds only the list of CustomizedChildModel items. The field is null until setChildModels is
 * called, and the getter returns that same list.
 */
package com.quabelor.aijiaw.model;

import java.util.List;

/**
 * 定制分类及其子项
 */
public class CustomizedModel extends BaseModel {
    private List<CustomizedChildModel> childModels;

    public List<CustomizedChildModel> getChildModels() {
        return childModels;
    }

    public void setChildModels(List<CustomizedChildModel> childModels) {
        this.childModels = childModels;
    }
}
