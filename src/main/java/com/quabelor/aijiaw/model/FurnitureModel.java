/*
 * Stores either one furniture entry or a whole furniture category in the same shape. It overrides
 * the CommodityModel accessors, so shared code reads its name, price, picture, number and
 * parameter. A category carries its items in detailList, and because the items are the same type
 * they can nest.
 */
package com.quabelor.aijiaw.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 家具: 方案明细中的一件家具, 也用作家具分类(price 为合计, detailList 为其中的家具).
 * parameter 形如 ["尺寸","材质"].
 */
public class FurnitureModel extends CommodityModel {
    private int id;
    private String name;
    private String postName;
    private float price;
    private String pic;
    private String number;
    private String parameter;
    /**
     * Starts as an empty list, so getDetailList never returns null unless setDetailList is given
     * null.
     */
    private List<FurnitureModel> detailList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Falls back to the name when no postName was set.
     */
    @Override
    public String getPostName() {
        // Only null falls back to the name; an empty postName counts as set and is returned as it
        // is.
        return postName == null ? name : postName;
    }

    @Override
    public void setPostName(String postName) {
        this.postName = postName;
    }

    @Override
    public float getPrice() {
        return price;
    }

    @Override
    public void setPrice(float price) {
        this.price = price;
    }

    @Override
    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    @Override
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    @Override
    public String getIdString() {
        // Built from the int id, so an unset id gives "0" and id 12 gives "12".
        return String.valueOf(id);
    }

    public List<FurnitureModel> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<FurnitureModel> detailList) {
        this.detailList = detailList;
    }
}
