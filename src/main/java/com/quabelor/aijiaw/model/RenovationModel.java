/*
 * A CommodityModel for one renovation item with an id, a name, an optional post name, a price, a
 * list of BrandModel entries with a chosen position, and a list of child entries of the same type.
 * getIdString turns the int id into text. The picture, number and parameter getters return null.
 */
package com.quabelor.aijiaw.model;

import java.util.ArrayList;
import java.util.List;

public class RenovationModel extends CommodityModel {
    private int id;
    private String name;
    private String postName;
    private float price;
    private List<BrandModel> brandList = new ArrayList<>();
    private int brandPos;
    private List<RenovationModel> mRenovationModels = new ArrayList<>();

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

    @Override
    public String getPostName() {
        // With no post name set, the name is joined to the first brand's name: name "Floor" and
        // first brand "Oak" give "FloorOak". An empty brand list gives just the name, and a null
        // name puts "null" in front. A non-null post name, even an empty one, is returned as set.
        return postName == null ? (name + (brandList.size() > 0 ? brandList.get(0).getBrandName() : "")) : postName;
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

    public List<BrandModel> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<BrandModel> brandList) {
        this.brandList = brandList;
    }

    public int getBrandPos() {
        return brandPos;
    }

    public void setBrandPos(int brandPos) {
        this.brandPos = brandPos;
    }

    @Override
    public String getPic() {
        return null;
    }

    @Override
    public String getNumber() {
        return null;
    }

    @Override
    public String getParameter(){
        return null;
    }

    @Override
    public String getIdString() {
        return String.valueOf(id);
    }

    public List<RenovationModel> getRenovationList() {
        return mRenovationModels;
    }

    public void setRenovationList(List<RenovationModel> renovationModels) {
        mRenovationModels = renovationModels;
    }
}
