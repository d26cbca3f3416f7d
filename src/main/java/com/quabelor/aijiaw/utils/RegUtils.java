/*
 * Delegates to GRegUtils.isMobileNumber and adds no checks of its own.
 */
package com.quabelor.aijiaw.utils;

import com.quabelor.coreTwoUtil.GRegUtils;

/**
 * 正则校验
 */
public class RegUtils {

    /**
     * 是否为有效的手机号码
     */
    public static boolean isMobileNumber(String mobile) {
        return GRegUtils.isMobileNumber(mobile);
    }
}
