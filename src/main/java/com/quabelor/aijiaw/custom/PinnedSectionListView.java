package com.quabelor.aijiaw.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose section headers stay pinned: the header of the section at the top of the list
 * is drawn over the first rows, and the next header pushes it up as it scrolls in.
 */
public class PinnedSectionListView extends ListView {

    /** An adapter that tells which of its view types are section headers. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View mPinnedView;
    private int mPinnedPosition = -1;
    private int mPinnedOffset;
    private boolean mTouchOnPinned;
    private float mDownY;
    private final int mTouchSlop;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        return adapter instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    /** Finds the header of the first visible row's section and binds, measures and places it. */
    private void updatePinnedView() {
        ListAdapter adapter = getAdapter();
        int first = getFirstVisiblePosition();
        int section = -1;
        for (int i = Math.min(first, adapter == null ? -1 : adapter.getCount() - 1); i >= 0 && section < 0; i--) {
            if (isPinned(adapter, i)) section = i;
        }
        // A header still fully in its own place needs no copy drawn over it.
        View firstChild = getChildAt(0);
        if (section < 0 || (section == first && firstChild != null && firstChild.getTop() >= getPaddingTop())) {
            mPinnedPosition = -1;
            return;
        }
        View view = adapter.getView(section, mPinnedPosition < 0 ? null : mPinnedView, this);
        // The copy is never added to the list, so it gets the layout params a row would have.
        if (view.getLayoutParams() == null) view.setLayoutParams(generateDefaultLayoutParams());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
        mPinnedView = view;
        mPinnedPosition = section;
        mPinnedOffset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (isPinned(adapter, first + i)) {
                mPinnedOffset = Math.min(0, getChildAt(i).getTop() - getPaddingTop() - view.getMeasuredHeight());
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        updatePinnedView();
        if (mPinnedPosition < 0) return;
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + mPinnedOffset);
        canvas.clipRect(0, 0, mPinnedView.getWidth(), mPinnedView.getHeight());
        mPinnedView.draw(canvas);
        canvas.restore();
    }

    /** A tap on the pinned header reaches no row beneath it; a drag from it scrolls the list. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float top = getPaddingTop() + mPinnedOffset;
                mTouchOnPinned = mPinnedPosition >= 0 && ev.getY() >= top && ev.getY() < top + mPinnedView.getHeight();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - mDownY) > mTouchSlop) mTouchOnPinned = false;
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchOnPinned) {
                    mTouchOnPinned = false;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
