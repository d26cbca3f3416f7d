/*
 * Maps one row of the xUtils database table named location and also serves as an item for
 * SpinnerPopWindow, which gets its text from getString. Each field with a Column annotation
 * becomes a column of that name. The type field has no annotation, so it lives only in memory.
 * toString prints the stored columns but not type.
 */
package com.quabelor.aijiaw.model;

import com.quabelor.aijiaw.custom.SpinnerPopWindow;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "location")
public class LocationModel extends BaseModel implements SpinnerPopWindow.SpinnerModel {
    /**
     * isId marks id as the primary key, so two rows never share an id. autoGen is off, so a row
     * keeps the id it is saved with.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private int id;
    @Column(name = "name")
    private String name;
    @Column(name = "parentId")
    private int parentId;
    @Column(name = "config")
    private String config;
    @Column(name = "domian")
    private String domian;
    @Column(name = "orderTag")
    private String orderTag;
    @Column(name = "hotOrderNo")
    private int hotOrderNo;
    @Column(name = "isExistChild")
    private int isExistChild;
    @Column(name = "isHot")
    private int isHot;

    /**
     * Not a column, so a value set here is not saved, and a row loaded from the table has it at 0.
     */
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getDomian() {
        return domian;
    }

    public void setDomian(String domian) {
        this.domian = domian;
    }

    public String getOrderTag() {
        return orderTag;
    }

    public void setOrderTag(String orderTag) {
        this.orderTag = orderTag;
    }

    public int getHotOrderNo() {
        return hotOrderNo;
    }

    public void setHotOrderNo(int hotOrderNo) {
        this.hotOrderNo = hotOrderNo;
    }

    public int getIsExistChild() {
        return isExistChild;
    }

    public void setIsExistChild(int isExistChild) {
        this.isExistChild = isExistChild;
    }

    /**
     * Returns the stored int rather than a boolean, so callers must compare it to a number.
     */
    public int isHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Supplies the SpinnerModel text from name, so a location with no name reaches the spinner as
     * null.
     */
    @Override
    public String getString() {
        return name;
    }

    @Override
    public String toString() {
        // Values are not quoted, so a null column prints as the bare word null.
        return "LocationModel{" +
                "id=" + id +
                ", name= " + name +
                ", parentId= " + parentId +
                ", config= " + config +
                ", isExistChild= " + isExistChild +
                ", domain= " + domian +
                ", isHot= " + isHot +
                ", orderTag= " + orderTag +
                ", howOrderNo= " + hotOrderNo +
                '}';
    }
}
