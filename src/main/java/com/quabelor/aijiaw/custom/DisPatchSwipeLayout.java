package com.quabelor.aijiaw.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A pull-to-refresh layout that leaves horizontal drags to its children: once a gesture moves more
 * sideways than down, it is dispatched on to the banner inside instead of starting a refresh.
 */
public class DisPatchSwipeLayout extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private boolean mHorizontalDrag;

    public DisPatchSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                mHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mStartX);
                if (!mHorizontalDrag && dx > mTouchSlop && dx > Math.abs(ev.getY() - mStartY)) {
                    mHorizontalDrag = true;
                }
                if (mHorizontalDrag) return false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
