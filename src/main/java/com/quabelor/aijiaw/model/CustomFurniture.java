package com.quabelor.aijiaw.model;

/**
 * 定制家居列表中的家具; ID 与价格以文本保存
 */
public class CustomFurniture extends BaseModel {
    private String ID;
    private String name;
    private String pic;
    private String price;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
