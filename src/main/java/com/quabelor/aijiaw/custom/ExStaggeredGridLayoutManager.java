package com.quabelor.aijiaw.custom;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * A staggered grid that wraps its content: inside a ScrollView or a list row, the layout manager's
 * auto-measure (support library 23.2 on) lays out every item, so the RecyclerView takes the height
 * of all its rows.
 */
public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
