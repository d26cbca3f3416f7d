/*
 * Holds the custom home screen data: the list of top advertisements and the list of space types,
 * each with a plain getter and setter. It has no logic of its own, so either list stays null until
 * it is set.
 */
package com.quabelor.aijiaw.custom;

import com.quabelor.aijiaw.model.BaseModel;
import com.quabelor.aijiaw.model.CustomDoorSpaceType;
import com.quabelor.aijiaw.model.CustomDoorTopPoster;

import java.util.List;

/**
 * 定制家居首页数据: 顶部广告与各空间分类
 */
public class CustomDoorBase extends BaseModel {
    private List<CustomDoorTopPoster> AdvertisementList;
    private List<CustomDoorSpaceType> SpaceTypeList;

    public List<CustomDoorTopPoster> getAdvertisementList() {
        return AdvertisementList;
    }

    public void setAdvertisementList(List<CustomDoorTopPoster> advertisementList) {
        AdvertisementList = advertisementList;
    }

    public List<CustomDoorSpaceType> getSpaceTypeList() {
        return SpaceTypeList;
    }

    public void setSpaceTypeList(List<CustomDoorSpaceType> spaceTypeList) {
        SpaceTypeList = spaceTypeList;
    }
}
