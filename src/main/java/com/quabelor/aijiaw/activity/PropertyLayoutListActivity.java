/*
 * Lists the layout plans of one building in a two-column grid, loading every page in a chain at
 * startup. init reads the property id and building name from the intent, titles the screen with
 * the name and starts the first request. Each non-empty page advances mPageIndexManager, appends
 * to mModelList, refreshes the adapter and at once requests the next page, so the chain ends at
 * the first empty page. onLoadMore is left empty, as that chain already requests every page.
 */
package com.quabelor.aijiaw.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.adapter.PropertyLayoutListAdapter;
import com.quabelor.aijiaw.fragment.FlashGoFragment;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.model.PropertyLayoutModel;
import com.quabelor.aijiaw.utils.PageIndexManager;
import com.quabelor.coreOneUtil.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 楼盘方案列表
 */
@ContentView(R.layout.activity_property_layout_list)
public class PropertyLayoutListActivity extends SecondLevelActivity {
    @ViewInject(R.id.rv_property_layout_list)
    private RecyclerView mLayoutListRV;
    private PropertyLayoutListAdapter mLayoutListAdapter;
    private PageIndexManager mPageIndexManager;
    /**
     * Page size for each request in the chain, also compared with getEndPage() when an empty page
     * arrives.
     */
    private int mPageSize = 8;
    private List<PropertyLayoutModel> mModelList = new ArrayList<PropertyLayoutModel>();

    public static final String EXTRAS_PROPERTY_ID = "com.quabelor.aijiaw.activity_order_detail.property.layout.list.property.id";
    public static final String EXTRAS_BUILDING_NAME = "com.quabelor.aijiaw.activity_order_detail.property.layout.list.property.building.name";

    /**
     * Defaults to 0 when the extra is missing.
     */
    public int mPropertyId;

    public String mBuildingName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 初始化数据绑定adapter
     */
    private void init() {
    	// Created first because fetchPropertyLayoutList passes it into the request.
    	mPageIndexManager = new PageIndexManager(mPageSize);
        mHomeFragmentTag = FlashGoFragment.TAG;
        mPropertyId = getIntent().getIntExtra(EXTRAS_PROPERTY_ID, 0);
        mBuildingName = getIntent().getStringExtra(EXTRAS_BUILDING_NAME);
        mTitleText.setText(mBuildingName);
        mLayoutListAdapter = new PropertyLayoutListAdapter(this, mModelList, this);
        // Two vertical columns, staggered so items of different heights pack without gaps.
        mLayoutListRV.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mLayoutListRV.setAdapter(mLayoutListAdapter);
        fetchPropertyLayoutList();
    }

    //每取到一页数据就继续请求下一页，直到返回为空，从而取出所有户型数据
    public void fetchPropertyLayoutList() {
        mHttpCancel = HttpService.getPropertyLayoutList(this, mPropertyId, mPageIndexManager,
                new HttpService.HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                if(((List) o).size() > 0 ){
                mPageIndexManager.nextPage();
                mModelList.addAll((List<PropertyLayoutModel>) o);
                mLayoutListAdapter.notifyDataSetChanged();
                fetchPropertyLayoutList();
                }else if(mPageIndexManager.getEndPage() <= mPageSize){
                	UIUtil.toast(PropertyLayoutListActivity.this,"此楼盘拎包入住方案正在设计当中");
                }
            }
            @Override
            public void onFail(String errorMsg) {
            }
        });    
    }

    /**
     * No paging on scroll: the chain in fetchPropertyLayoutList already requests every page.
     */
    @Override
    public void onLoadMore() {
    	
    }
}
