package com.quabelor.aijiaw.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The header's group of looping pictures: a pager of views, shown in the first row of the
 * customized list and hidden in the others.
 */
public class LopperGroup extends ViewPager {

    public LopperGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
