package com.quabelor.aijiaw.utils;

import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * 两个时间相差的整天数 (to 晚于 from 时为正)
     */
    public static int daysBetween(Date from, Date to) {
        return (int) ((to.getTime() - from.getTime()) / (1000L * 60 * 60 * 24));
    }
}
