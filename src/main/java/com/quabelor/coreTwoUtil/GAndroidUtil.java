/*
 * Converts between pixels and density-independent pixels using the display density.
 */
package com.quabelor.coreTwoUtil;

import android.content.Context;

/**
 * 尺寸换算工具
 */
public class GAndroidUtil {

    /**
     * px 转 dip
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value: 100 px at density 3.0 gives
        // 33.33 + 0.5, which becomes 33.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * dp 转 px
     */
    public static int dpToPx(int dp, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding: 10 dp at density 1.5 gives 15 + 0.5, which becomes 15.
        return (int) (dp * scale + 0.5f);
    }
}
