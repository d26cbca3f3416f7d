/*
 * Shows the buildings of the area held in CacheService as a two-column grid, eight per page. The
 * area name and id are read from static CacheService fields when the screen opens. Each non-empty
 * page advances mPageIndexManager and appends to mModelList, while an empty page sets
 * mIsNoMoreData, which stops onLoadMore from requesting. onRefresh clears that flag, resets paging
 * and empties the list before fetching the first page again.
 */
package com.quabelor.aijiaw.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.adapter.PropertyListAdapter;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.model.PropertyModel;
import com.quabelor.aijiaw.service.CacheService;
import com.quabelor.aijiaw.utils.PageIndexManager;
import com.quabelor.coreOneUtil.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 楼盘列表
 */
@ContentView(R.layout.activity_property_list)
public class PropertyListActivity extends SecondLevelActivity {

    @ViewInject(R.id.rv_property_layout_list)
    private RecyclerView mLayoutListRV;

    private PropertyListAdapter mPropertyListAdapter;

    private List<PropertyModel> mModelList = new ArrayList<PropertyModel>();

    private int mPropertyPageSize = 8;

    private PageIndexManager mPageIndexManager;
    /**
     * Set by the first empty page and cleared only by onRefresh.
     */
    private boolean mIsNoMoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 初始化数据绑定adapter
     */
    private void init() {
        // The title is the cached area name followed by "楼盘".
        mTitleText.setText(CacheService.sAreaName + "楼盘");
        mPropertyListAdapter = new PropertyListAdapter(this, mModelList, this);
        mLayoutListRV.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mLayoutListRV.setAdapter(mPropertyListAdapter);
        mPageIndexManager = new PageIndexManager(mPropertyPageSize);

        fetchIndexProperty();
    }

    private void fetchIndexProperty() {
        mHttpCancel = HttpService.getIndexProperty(this, CacheService.sAreaId, mPageIndexManager,
                new HttpService.HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {

                        // Only a non-empty page advances the index, so the next load asks for the
                        // following page; an empty page marks the end instead.
                        if (((List) o).size() > 0) {
                            mPageIndexManager.nextPage();
                            mModelList.addAll((List<PropertyModel>) o);
                            mPropertyListAdapter.notifyDataSetChanged();
                        } else {
                            mIsNoMoreData = true;
                        }

                        // The spinner is stopped whether or not rows arrived.
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        // On failure the spinner is stopped and the server's message shown; the
                        // page index is unchanged, so the next load asks for the same page again.
                        mRefreshLayout.setRefreshing(false);
                        UIUtil.toast(PropertyListActivity.this, errorMsg);
                    }
                });
    }

    @Override
    public void onRefresh() {
        mIsNoMoreData = false;
        // Reset and clear before the refetch so the first page fills an empty list; notifying at
        // once empties the grid before the response arrives.
        mPageIndexManager.reset();
        mModelList.clear();
        mPropertyListAdapter.notifyDataSetChanged();
        fetchIndexProperty();
    }

    @Override
    public void onLoadMore() {
        if(!mIsNoMoreData) {
            fetchIndexProperty();
        }
    }
}
