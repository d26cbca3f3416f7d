/*
 * Callbacks to refresh a total price and report an item's height by index.
 */
package com.quabelor.aijiaw.listener;

public interface TreeViewHolderListener {
    void refreshTotalPrice();

    void getItemHeight(int idx, int height);

}
