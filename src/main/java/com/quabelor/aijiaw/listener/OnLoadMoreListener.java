/*
 * Single-method callback that signals a request to load more.
 */
package com.quabelor.aijiaw.listener;

public interface OnLoadMoreListener {
    public void onLoadMore();
}
