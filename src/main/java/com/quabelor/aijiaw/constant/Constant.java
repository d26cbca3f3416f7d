package com.quabelor.aijiaw.constant;

/**
 * 常量
 */
public class Constant {

    /**
     * 客服热线
     */
    public static String sHotLine = "4000000000";
}
