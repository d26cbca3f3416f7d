/*
 * Adds one price, held as text, to the inherited ID, name and picture; nothing is parsed here.
 */
package com.quabelor.aijiaw.model;

/**
 * 定制家居列表中的家具: 首页家具加上价格; ID 与价格以文本保存
 */
public class CustomFurniture extends CustomDoorFurniture {
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
