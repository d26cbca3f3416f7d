/*
 * Serves as a SpinnerPopWindow item: getString shows its name, and it carries a float value. The
 * name has no getter, so getString is the only way to read it.
 */
package com.quabelor.aijiaw.model;

import com.quabelor.aijiaw.custom.SpinnerPopWindow;

/**
 * 分期选项(首付比例或期数)
 */
public class InstallmentModel extends BaseModel implements SpinnerPopWindow.SpinnerModel {
    private String name;
    private float value;

    public void setName(String name) {
        this.name = name;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public String getString() {
        return name;
    }
}
