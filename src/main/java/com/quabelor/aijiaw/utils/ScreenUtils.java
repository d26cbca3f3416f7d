package com.quabelor.aijiaw.utils;

import android.content.Context;

import com.quabelor.aijiaw.R;
import com.quabelor.coreTwoUtil.GScreenUtils;

public class ScreenUtils {

    /**
     * 获取除去两边margin 留下的宽
     * @param context
     * @param gapWidthSource
     * @return
     */
    public static int getRemainsWidth(Context context, int gapWidthSource)
    {
        // The cast binds before "* 2". A margin of 15.6px is truncated to 15, and 30 is
        // subtracted.
        return GScreenUtils.getScreenWidth(context) - (int) context.getResources().getDimension(gapWidthSource) * 2;
    }

    /**
     * 获取 布局间隔的宽
     * @param context
     * @return
     */
    public static int getLayoutGap(Context context){
        return (int) context.getResources().getDimension(R.dimen.layout_gap);
    }

    /**
     * 获取尺寸资源的像素值
     * @param context
     * @param dimen
     * @return
     */
    public static int getDimen(Context context, int dimen){
        // Truncates the pixel value toward zero rather than rounding it.
        return (int) context.getResources().getDimension(dimen);
    }
}
