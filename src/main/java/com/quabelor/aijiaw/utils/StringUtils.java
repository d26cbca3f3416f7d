package com.quabelor.aijiaw.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 只留下数字, 如 "/Date(1467000000000)/" 得 "1467000000000"
     */
    public static String getNum(String str) {
        return str.replaceAll("[^0-9]", "");
    }
}
