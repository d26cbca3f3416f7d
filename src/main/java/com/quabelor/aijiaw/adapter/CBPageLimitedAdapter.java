/*
 * Builds each ViewPager page from a fresh ConvenientBanner holder and the matching data item. The
 * page's view is added to the container and removed when the pager destroys that position.
 */
package com.quabelor.aijiaw.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.List;

/**
 * ConvenientBanner风格的页面Adapter, one page per data item and no looping (引导页)
 */
public class CBPageLimitedAdapter<T> extends PagerAdapter {

    private CBViewHolderCreator mHolderCreator;
    private List<T> mDatas;

    public CBPageLimitedAdapter(CBViewHolderCreator holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new holder is made on every instantiation, with no reuse. The cast is unchecked, so
        // the creator must produce holders for T.
        Holder<T> holder = (Holder<T>) mHolderCreator.createHolder();
        View view = holder.createView(container.getContext());
        holder.UpdateUI(container.getContext(), position, mDatas.get(position));
        container.addView(view);
        // The view itself is the page key, which isViewFromObject compares by identity and
        // destroyItem removes.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
