/*
 * Reads the pixel width and height from the context's display metrics, which follow the current
 * orientation.
 */
package com.quabelor.coreTwoUtil;

import android.content.Context;

/**
 * 屏幕工具
 */
public class GScreenUtils {

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度(px)
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
