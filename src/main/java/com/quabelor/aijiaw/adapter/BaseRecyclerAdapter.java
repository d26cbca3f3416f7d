/*
 * Gives subclass adapters a shared item-click callback and paging. A scroll listener is added to
 * each RecyclerView the adapter attaches to and removed on detach. It calls mLoadMoreListener when
 * a scroll stops with the last item visible, until mIsNoMoreData is set.
 */
package com.quabelor.aijiaw.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.quabelor.aijiaw.listener.OnLoadMoreListener;

/**
 * 列表Adapter的基类
 * When the list is scrolled to its last item, mLoadMoreListener is asked for the next page,
 * unless mIsNoMoreData is set.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected OnLoadMoreListener mLoadMoreListener;

    /**
     * Set through setClickListener; subclasses pass the clicked item as an Object, so the receiver
     * must cast it.
     */
    protected ClickListener mClickListener;

    /** 当没有更多数据时 */
    public boolean mIsNoMoreData;

    public interface ClickListener {
        void onClick(Object item);
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Asks once each time a scroll comes to rest with the last item in view.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mLoadMoreListener != null && !mIsNoMoreData
                    && getItemCount() > 0 && getLastVisiblePosition(recyclerView) == getItemCount() - 1) {
                // The count check stops an empty list from matching, since NO_POSITION is -1 and
                // getItemCount() - 1 would also be -1.
                mLoadMoreListener.onLoadMore();
            }
        }
    };

    private int getLastVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch too.
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int last = RecyclerView.NO_POSITION;
            // Passing null lets the manager allocate the per-span array, and the largest entry
            // wins. For example, spans ending at 8 and 9 give 9, which triggers loading for a list
            // of 10.
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        // Other layout managers return NO_POSITION, so they never trigger loading.
        return RecyclerView.NO_POSITION;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registering here ties the listener to each attached RecyclerView; the removal on detach
        // stops a detached list from asking for more.
        recyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(mScrollListener);
    }
}
