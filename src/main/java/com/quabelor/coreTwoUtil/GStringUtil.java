/*
 * Treats null, empty and whitespace-only text alike; the null test runs first, so trim is never
 * called on null.
 */
package com.quabelor.coreTwoUtil;

/**
 * 字符串工具
 */
public class GStringUtil {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
