// Stand-in for ConvenientBanner's com.bigkoo.convenientbanner.holder.Holder (served by no
// registry): makes a banner page's view, then shows the page's data in it.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
