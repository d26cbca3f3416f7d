/*
 * Validates form input with anchored regular expressions, so the whole string must match and any
 * extra character fails.
 */
package com.quabelor.coreTwoUtil;

import java.util.regex.Pattern;

/**
 * 正则校验工具
 */
public class GRegUtils {

    /**
     * 只含数字或英文字母
     */
    public static boolean isNumberLetter(String str) {
        // An empty string fails, because + needs at least one character.
        return Pattern.matches("^[A-Za-z0-9]+$", str);
    }

    /**
     * 11位手机号码, 1开头, 第二位3-9
     */
    public static boolean isMobileNumber(String mobile) {
        return Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * 邮箱地址
     */
    public static boolean isEmail(String email) {
        return Pattern.matches("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$", email);
    }
}
