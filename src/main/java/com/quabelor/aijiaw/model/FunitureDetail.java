/*
 * Holds the detail of one small furniture item: an id, a picture, a name, a number, a price, a
 * contained count, a service, an order period, an introduction title and text, a list of content
 * strings and a link. Every scalar is a String, including price and count, so no parsing or
 * formatting happens here and callers convert as needed. toString prints the scalar fields in
 * declaration order.
 */
package com.quabelor.aijiaw.model;

import java.util.List;

/**
 * 小件家私详情
 */
public class FunitureDetail extends BaseModel {
    private String ID;
    private String PIC;
    private String Name;
    private String Number;
    /**
     * Kept as text, so a value like "199.00" comes back exactly as set; comparing or summing
     * prices needs parsing first.
     */
    private String Price;
    private String ContainCount;
    private String Service;
    private String OrderPeriod;
    private String IntroduceTitle;
    private String Introduce;
    /**
     * Not initialised, so getContent returns null until setContent is called; check before
     * iterating.
     */
    private List<String> Content;
    private String TenUrl;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPIC() {
        return PIC;
    }

    public void setPIC(String PIC) {
        this.PIC = PIC;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        this.Number = number;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        this.Price = price;
    }

    public String getContainCount() {
        return ContainCount;
    }

    public void setContainCount(String containCount) {
        this.ContainCount = containCount;
    }

    public String getService() {
        return Service;
    }

    public void setService(String service) {
        this.Service = service;
    }

    public String getOrderPeriod() {
        return OrderPeriod;
    }

    public void setOrderPeriod(String orderPeriod) {
        this.OrderPeriod = orderPeriod;
    }

    public String getIntroduceTitle() {
        return IntroduceTitle;
    }

    public void setIntroduceTitle(String introduceTitle) {
        this.IntroduceTitle = introduceTitle;
    }

    public String getIntroduce() {
        return Introduce;
    }

    public void setIntroduce(String introduce) {
        this.Introduce = introduce;
    }

    public List<String> getContent() {
        return Content;
    }

    public void setContent(List<String> content) {
        Content = content;
    }

    public String getTenUrl() {
        return TenUrl;
    }

    public void setTenUrl(String tenUrl) {
        TenUrl = tenUrl;
    }

    /**
     * Content is left out, so two details that differ only in their content list print the same.
     * Each value is quoted, and a null one prints as 'null'.
     */
    @Override
    public String toString() {
        return "FunitureDetail{" +
                "ID='" + ID + '\'' +
                ", PIC='" + PIC + '\'' +
                ", Name='" + Name + '\'' +
                ", Number='" + Number + '\'' +
                ", Price='" + Price + '\'' +
                ", ContainCount='" + ContainCount + '\'' +
                ", Service='" + Service + '\'' +
                ", OrderPeriod='" + OrderPeriod + '\'' +
                ", IntroduceTitle='" + IntroduceTitle + '\'' +
                ", Introduce='" + Introduce + '\'' +
                ", TenUrl='" + TenUrl + '\'' +
                '}';
    }
}
