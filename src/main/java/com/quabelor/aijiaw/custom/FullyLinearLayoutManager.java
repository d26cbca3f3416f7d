package com.quabelor.aijiaw.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list layout for RecyclerViews inside a ScrollView. Since support library 23.2 the
 * layout manager auto-measures: with a wrap_content height in a ScrollView it lays out every item,
 * so the list shows whole and the outer ScrollView does the scrolling.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
