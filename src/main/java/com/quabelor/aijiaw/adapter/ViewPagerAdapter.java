/*
 * Serves a fixed list of prebuilt views as ViewPager pages. When the pager asks for a page, the
 * matching list entry is added to the container and returned as that page's key. When the page
 * leaves, the view is removed again.
 */
package com.quabelor.aijiaw.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 固定页面的ViewPager Adapter, one page per view of the list
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> mViewList;

    public ViewPagerAdapter(List<View> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check is enough because instantiateItem returns the page's view itself as
        // its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached, not dropped, so the same instance is added back when the
        // pager asks for this position again.
        container.removeView((View) object);
    }
}
