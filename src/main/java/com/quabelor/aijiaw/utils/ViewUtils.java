/*
 * Measures a RecyclerView's items one by one outside the normal layout pass, adds their heights to
 * the list's top and bottom padding, and writes the sum into the list's own layout height, so a
 * scrolling parent can show every row at once. Each item gets a fresh holder from the adapter,
 * which is bound to its position, measured at the list's width, and then dropped.
 */
package com.quabelor.aijiaw.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 视图工具
 */
public class ViewUtils {

    /**
     * 按全部子项的高度之和设置 RecyclerView 的高度(嵌在 ScrollView/ViewPager 里时用), 返回该高度
     */
    public static int setRecyclerViewHeightBasedOnChildren(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int totalHeight = recyclerView.getPaddingTop() + recyclerView.getPaddingBottom();
        if (adapter != null) {
            // Before its first layout the list's width is 0, so the screen width is used instead;
            // measuring at width 0 would give wrong heights for wrapping text.
            int width = recyclerView.getWidth() > 0 ? recyclerView.getWidth()
                    : recyclerView.getResources().getDisplayMetrics().widthPixels;
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                View item = holder.itemView;
                ViewGroup.LayoutParams params = item.getLayoutParams();
                // A fixed height in the item's layout params is measured exactly, while
                // wrap_content or match_parent (negative values) fall back to UNSPECIFIED so the
                // item takes its content height; for example, params.height 120 gives exactly 120
                // px.
                int itemHeightSpec = params != null && params.height > 0
                        ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY) : heightSpec;
                item.measure(widthSpec, itemHeightSpec);
                totalHeight += item.getMeasuredHeight();
            }
        }
        // With no layout params the total is only returned and not applied.
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        if (params != null) {
            params.height = totalHeight;
            recyclerView.setLayoutParams(params);
        }
        return totalHeight;
    }
}
