package com.quabelor.aijiaw.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A two-way pull-to-refresh layout: pulled down from the top of its list it refreshes (TOP), the
 * support library's own gesture; pulled up past the end of the list it loads more (BOTTOM). Both
 * show the same spinner until the screen calls setRefreshing(false).
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    private OnRefreshListener mListener;
    private final int mTouchSlop;
    private final float mLoadMoreDistance;
    private float mStartY;
    private boolean mPullingUp;

    public interface OnRefreshListener {
        void onRefresh(SwipeRefreshLayoutDirection direction);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadMoreDistance = 64 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        mListener = listener;
        super.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(SwipeRefreshLayoutDirection.TOP);
            }
        });
    }

    /** The list is the last child: the spinner is added first, by the constructor. */
    private boolean canListScrollDown() {
        View list = getChildAt(getChildCount() - 1);
        return list != null && list.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || isRefreshing() || mListener == null) return super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mPullingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mStartY - ev.getY() > mTouchSlop && !canListScrollDown()) mPullingUp = true;
                break;
        }
        return mPullingUp || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPullingUp) return super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPullingUp = false;
            if (action == MotionEvent.ACTION_UP && mStartY - ev.getY() > mLoadMoreDistance) {
                setRefreshing(true);
                mListener.onRefresh(SwipeRefreshLayoutDirection.BOTTOM);
            }
        }
        return true;
    }
}
