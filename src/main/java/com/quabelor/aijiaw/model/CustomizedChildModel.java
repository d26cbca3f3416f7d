package com.quabelor.aijiaw.model;

/**
 * 定制分类下的子项
 */
public class CustomizedChildModel extends BaseModel {
}
