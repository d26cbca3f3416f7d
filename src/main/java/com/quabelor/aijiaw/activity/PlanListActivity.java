/*
 * Shows a paged list of design plans for one apartment and opens the detail screen for a tapped
 * plan. init reads the apartment id from the launching intent, binds the adapter to mPlanModels
 * and requests the first page. Each non-empty page advances mPageIndexManager and appends to that
 * same list, while an empty page sets mIsNoMoreData so onLoadMore stops asking. onRefresh clears
 * the list and resets the page index before fetching again, so paging restarts from the first
 * page. A tap fetches that plan's detail and hands it to ApartmentLayoutActivity.
 */
package com.quabelor.aijiaw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.adapter.BaseRecyclerAdapter;
import com.quabelor.aijiaw.adapter.StyleChoiceAdapter;
import com.quabelor.aijiaw.fragment.FlashGoFragment;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.model.PlanDetailModel;
import com.quabelor.aijiaw.model.PlanModel;
import com.quabelor.aijiaw.utils.PageIndexManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_design_plan)
public class PlanListActivity extends SecondLevelActivity {

    /**
     * Intent key for the apartment id; callers put an int under it, and init reads it with a -1
     * default.
     */
    public static final String EXTRAS_APARTMENT_ID = "com.quabelor.aijiaw.activity_order_detail.design.plan.apartment.id";

    @ViewInject(R.id.rv_style_list)
    private RecyclerView mStyleRV;

    private StyleChoiceAdapter mChoiceAdapter;

    /**
     * Backing list shared with mChoiceAdapter by reference: it is changed in place and the adapter
     * notified, never replaced, so the adapter keeps seeing the current rows.
     */
    private List<PlanModel> mPlanModels = new ArrayList<PlanModel>();

    /**
     * Page size given to PageIndexManager, so each request asks for a page of four plans.
     */
    private int mPageSize = 4;

    private PageIndexManager mPageIndexManager;

    private int mApartmentId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHomeFragmentTag = FlashGoFragment.TAG;
        init();
    }

    private void init() {
        mTitleText.setText(getString(R.string.style_choose));
        mApartmentId = getIntent().getIntExtra(EXTRAS_APARTMENT_ID, -1);
        mChoiceAdapter = new StyleChoiceAdapter(this, mPlanModels, this);
        // The adapter reports the clicked item as an Object, which is cast to Integer and used as
        // a plan id, so the items it reports must be Integers.
        mChoiceAdapter.setClickListener(new BaseRecyclerAdapter.ClickListener() {
            @Override
            public void onClick(Object item) {
                fetchPlanDetail((Integer) item);
            }
        });
        mStyleRV.setLayoutManager(new LinearLayoutManager(this));
        mStyleRV.setAdapter(mChoiceAdapter);
        // Built before the first fetch because fetchPlanList passes the manager into the request.
        mPageIndexManager = new PageIndexManager(mPageSize);

        fetchPlanList(mApartmentId);
    }

    /**
     * Ids below 0, including the -1 default, send no request.
     */
    private void fetchPlanList(int apartmentId) {
        if (apartmentId > -1) {
            mHttpCancel = HttpService.getPlanList(this, mPageIndexManager, apartmentId,
                    new HttpService.HttpCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The page index advances only when rows arrive, so the next load asks
                            // for the following page; an empty page instead marks the end, and
                            // onLoadMore then sends nothing until onRefresh clears the flag.
                            if (((List) o).size() > 0) {
                                mPageIndexManager.nextPage();
                                mPlanModels.addAll((List<PlanModel>) o);
                                mChoiceAdapter.notifyDataSetChanged();
                            } else {
                                mIsNoMoreData = true;
                            }
                            // Stops the pull-to-refresh spinner once a page has been handled,
                            // whether or not it had rows.
                            if (mRefreshLayout.isRefreshing()) {
                                mRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFail(String errorMsg) {

                        }
                    });
        }
    }

    private void fetchPlanDetail(int planID) {
        // The response is cast to PlanDetailModel and put in the intent as an extra, so it must be
        // a type putExtra accepts.
        mHttpCancel = HttpService.getPlanDetail(this, planID, new HttpService.HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Intent intent = new Intent(PlanListActivity.this, ApartmentLayoutActivity.class);
                intent.putExtra(ApartmentLayoutActivity.EXTRAS_PLAN_MODEL, (PlanDetailModel) o);
                startActivity(intent);
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }

    @Override
    public void onRefresh() {
        // Flag, list and adapter are cleared before the reset and refetch, so the first page's
        // rows land in an empty list and the grid empties at once.
        mIsNoMoreData = false;
        mPlanModels.clear();
        mChoiceAdapter.notifyDataSetChanged();
        mPageIndexManager.reset();
        fetchPlanList(mApartmentId);
    }

    @Override
    public void onLoadMore() {
        if (!mIsNoMoreData) {
            fetchPlanList(mApartmentId);
        }
    }
}
