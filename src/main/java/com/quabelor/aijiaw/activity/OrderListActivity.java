/*
 * Lists a member's orders page by page. It shows either FlashGo orders, looked up by phone number
 * and member id, or activity orders, looked up by member id, chosen by the open-type extra. A
 * PageIndexManager with a page size of 8 tracks which page to request. fetchData sends each load
 * to the matching loader, which appends a non-empty page to the adapter's list and only then
 * advances the page. Pull-to-refresh clears the list and resets paging before loading again, while
 * load-more simply requests the current page.
 */
package com.quabelor.aijiaw.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.adapter.OrderListAdapter;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.model.OrderModel;
import com.quabelor.aijiaw.utils.PageIndexManager;
import com.quabelor.coreOneUtil.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_list)
public class OrderListActivity extends BaseActivity {
    public static String EXTRAS_OPEN_TYPE = "com.quabelor.aijiaw.activity_order_detail.OrderList.open.type";
    public static String EXTRAS_TEL_NUM = "com.quabelor.aijiaw.activity_order_detail.OrderList.tel.num";
    public static String EXTRAS_MEMBER_ID = "com.quabelor.aijiaw.activity_order_detail.OrderList.member.id";
    public static final int TYPE_FLASH_GO = 0;
    public static final int TYPE_ACTIVITY = 1;

    private int mType;
    private List<OrderModel> mOrderModelList = new ArrayList<>();
    private OrderListAdapter mAdapter;
    private PageIndexManager mPageIndexManager;
    private static String mTelNum;
    private static String mMemberID;
    /**
     * Page size passed to PageIndexManager, the same for both order types.
     */
    private int pageSize = 8;

    @ViewInject(R.id.rv_order_list) private RecyclerView mOrderRV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentExtra();
        mPageIndexManager = new PageIndexManager(pageSize);
        initList();
        fetchData();
    }

    private void getIntentExtra() {
        mType = getIntent().getIntExtra(EXTRAS_OPEN_TYPE, TYPE_FLASH_GO);
        // Any type other than TYPE_FLASH_GO is treated as activity orders, both for the title and
        // for fetchData.
        mTitleText.setText(mType == TYPE_FLASH_GO ? "拎包入住订单" : "活动订单");

        mTelNum = getIntent().getStringExtra(EXTRAS_TEL_NUM);
        mMemberID = getIntent().getStringExtra(EXTRAS_MEMBER_ID);
    }

    private void initList() {
        mAdapter = new OrderListAdapter(this, mOrderModelList, this, mType);
        mOrderRV.setLayoutManager(new LinearLayoutManager(this));
        mOrderRV.setAdapter(mAdapter);
    }

    private void fetchQuickCheck() {
        // A missing or empty phone number closes the screen before any request is made.
        if (mTelNum == null || TextUtils.isEmpty(mTelNum)) {
            UIUtil.toast(this, "抱歉,该账号无效, 请重新注册");
            finish();
        } else {
            mHttpCancel = HttpService.quickCheck(this, mMemberID, mTelNum, mPageIndexManager, new HttpService.HttpCallback() {
                @Override
                public void onSuccess(Object o) {
                    if (((List<OrderModel>)o).size() > 0) {
                        mPageIndexManager.nextPage();//这一步放到数据加载成功后
                        mOrderModelList.addAll((List<OrderModel>) o);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // 没有更多数据
                        if (mPageIndexManager.getStartPage() == 1){
                            UIUtil.toast(OrderListActivity.this, "该账户暂无订单");
                        }
                        // Marks the end of paging for the adapter; onRefresh clears this flag
                        // again.
                        mAdapter.mIsNoMoreData = true;
                    }
                    // Stops the pull-to-refresh indicator once a page result arrives, whether it
                    // is empty or not.
                    if (mRefreshLayout.isRefreshing()) mRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFail(String e) {
                    UIUtil.toast(OrderListActivity.this, e);
                }
            });
        }
    }

    private void fetchActivityOrderList() {
        // Same paging pattern as fetchQuickCheck, but keyed by member id only, with its own
        // empty-account message.
        mHttpCancel = HttpService.getActivityOrderList(this, mMemberID, mPageIndexManager, new HttpService.HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                if (((List<OrderModel>)o).size() > 0){
                    mPageIndexManager.nextPage();
                    mOrderModelList.addAll((List<OrderModel>) o);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // 没有更多数据
                    if (mPageIndexManager.getStartPage() == 1){
                        UIUtil.toast(OrderListActivity.this, "该账户暂无活动订单");
                    }
                    mAdapter.mIsNoMoreData = true;
                }
                if (mRefreshLayout.isRefreshing()) mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String e) {

            }
        });
    }

    private void fetchData() {
        if (mType == TYPE_FLASH_GO) {
            fetchQuickCheck();
        } else {
            fetchActivityOrderList();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The list is emptied and the adapter notified before the page index is reset. The next
        // fetch then starts from the first page and appends to an empty list.
        mOrderModelList.clear();
        mAdapter.notifyDataSetChanged();
        mAdapter.mIsNoMoreData = false;
        mPageIndexManager.reset();
        fetchData();
    }

    @Override
    public void onLoadMore() {
        // Relies on the page index already advanced by the last non-empty load; after an empty
        // page it requests that same page again.
        fetchData();
    }
}
