// Stand-in for ConvenientBanner's com.bigkoo.convenientbanner.listener.OnItemClickListener (served
// by no registry): a tap on a banner page, by its position in the page list.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
