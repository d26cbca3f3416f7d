/*
 * Shows one property layout: a picture, a three-column grid of apartment models, and a list of
 * plans the user picks from, with a price total and an order button. On creation the intent extras
 * supply the layout id, the building name and info, and an optional edited plan. Two HTTP requests
 * then load the best plan set and the apartment list. An edited plan, passed at start or later
 * through onNewIntent, replaces the entry with the same apartment id. The one-click dialog swaps
 * both lists for the best plans. The order button sends the selected plans and their summed price
 * to OrderConfirmActivity.
 */
package com.quabelor.aijiaw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.adapter.ApartmentGridAdapter;
import com.quabelor.aijiaw.adapter.ApartmentPlanAdapter;
import com.quabelor.aijiaw.custom.ConfirmDialog;
import com.quabelor.aijiaw.custom.ExStaggeredGridLayoutManager;
import com.quabelor.aijiaw.custom.FullyLinearLayoutManager;
import com.quabelor.aijiaw.custom.ObservableScrollView;
import com.quabelor.aijiaw.fragment.FlashGoFragment;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.model.ApartmentModel;
import com.quabelor.aijiaw.model.BasePlanModel;
import com.quabelor.aijiaw.model.BestPlanModel;
import com.quabelor.aijiaw.model.PlanDetailModel;
import com.quabelor.aijiaw.utils.ScreenUtils;
import com.quabelor.coreOneUtil.UIUtil;
import com.quabelor.coreTwoUtil.GScreenUtils;
import com.quabelor.fresco.tool.FrescoTool;
import com.quabelor.log.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 户型单品
 */
@ContentView(R.layout.activity_apartment_layout)
public class ApartmentLayoutActivity extends SecondLevelActivity implements View.OnClickListener {

    /**
     * Intent extra keys: the layout id is read as an int, the plan as a Serializable
     * PlanDetailModel, and the building name and info as strings.
     */
    public static final String EXTRAS_PROPERTY_LAYOUT_ID = "com.quabelor.aijiaw.activity_order_detail.apartment.layout.id";
    public static final String EXTRAS_PLAN_MODEL = "com.quabelor.aijiaw.activity_order_detail.apartment.layout.plan.model";
    public static final String EXTRAS_BUILDING_NAME = "com.quabelor.aijiaw.activity_order_detail.apartment.layout.building.name";
    public static final String EXTRAS_BUILDING_INFO = "com.quabelor.aijiaw.activity_order_detail.apartment.layout.building.info";
    @ViewInject(R.id.scrollView)
    private ObservableScrollView mScrollView;
    @ViewInject(R.id.fresco_apartment_pic)
    private SimpleDraweeView mApartmentPic;
    @ViewInject(R.id.rv_grid)
    private RecyclerView mApartmentRV;
    @ViewInject(R.id.rv_linear)
    private RecyclerView mPlanRV;
    @ViewInject(R.id.tv_list_title)
    private TextView mListTitle;
    //其他视图区
    @ViewInject(R.id.btn_confirm_order)
    private Button mConfirmBtn;
    @ViewInject(R.id.tv_total_price)
    private TextView mTotalPrice;
    @ViewInject(R.id.tv_selected_plan)
    private TextView mSelectedPlan;
    @ViewInject(R.id.tv_one_click)
    private TextView mOneClickText;
    @ViewInject(R.id.ll_plan_list_title)
    private LinearLayout mPlanListTitleBar;
    @ViewInject(R.id.rl_order)
    private RelativeLayout mOrderBar;
    @ViewInject(R.id.rl_total)
    private RelativeLayout mTotalBar;
    //Adapter
    private ApartmentGridAdapter mApartmentAdapter;
    private ApartmentPlanAdapter mPlanAdapter;
    //List
    private List<BasePlanModel> mBestPlanModels = new ArrayList<>();
    private List<BasePlanModel> mApartmentModels = new ArrayList<>();
    private List<BasePlanModel> mPlanModels = new ArrayList<>();
    //Model
    private PlanDetailModel mPlanModel;
    //  变量
    private int mPropertyLayoutId = -1;
    /**
     * Sum of the prices of the selected plans, recomputed by refreshQuote before each order check.
     */
    private float mCountPrice;
    private String mBuildingName;
    private String mBuildingInfo;
    //    Http
    private Callback.Cancelable mCancelable;
    //    Dialog
    private ConfirmDialog mConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the plan extra is reread here; the layout id and building extras from the first
        // intent stay in use.
        mPlanModel = (PlanDetailModel) intent.getSerializableExtra(EXTRAS_PLAN_MODEL);
        if (mPlanModel != null) {
            PlanDetailModel editModel = mPlanModel;
            insertToApartmentList(editModel);
            insertToPlanList(editModel);
        }
        mApartmentAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending apartment-list request so its callback does not update views of a
        // destroyed activity.
        mCancelable.cancel();
    }

    private void init() {
        // Picture width is the screen width minus four edge margins, and height is two thirds of
        // it. Example: a 1080 px screen with a 30 px margin gives 960 x 640.
        mApartmentPic.getLayoutParams().width = (GScreenUtils.getScreenWidth(this) - (2 * ScreenUtils.getDimen(this, R.dimen.screen_edge_mid_margin) * 2));
        mApartmentPic.getLayoutParams().height = mApartmentPic.getLayoutParams().width * 10 / 15;
        mApartmentAdapter = new ApartmentGridAdapter(this, mApartmentModels);
        mApartmentRV.setLayoutManager(new ExStaggeredGridLayoutManager(3, ExStaggeredGridLayoutManager.VERTICAL));
        mApartmentRV.setAdapter(mApartmentAdapter);
        mPlanAdapter = new ApartmentPlanAdapter(this, mPlanModels);
        mPlanRV.setLayoutManager(new FullyLinearLayoutManager(this));
        mPlanRV.setAdapter(mPlanAdapter);

        initDialog();
        initData();
        initListener();
    }

    private void initDialog() {
        mConfirmDialog = new ConfirmDialog(this, R.style.ConfirmDialog);
        mConfirmDialog.setCanceledOnTouchOutside(true);
        mConfirmDialog.setTitle("是否覆盖原有方案");
        mConfirmDialog.setConfirmBtn("确认", new ConfirmDialog.OnConfirmClick() {
            @Override
            public void onConfirm() {
                // No best plans yet, because the request failed or is still running: request them
                // again and ask the user to tap once more.
                if (mBestPlanModels.size() < 1) {
                    fetchBestPlan(mPropertyLayoutId);
                    UIUtil.toast(ApartmentLayoutActivity.this, "获取失败, 请重新点击");
                } else {
                    oneClickOk();
                }
            }
        });
    }

    private void initData() {
        // Inherited field, set here to the FlashGoFragment tag.
        mHomeFragmentTag = FlashGoFragment.TAG;
        mPropertyLayoutId = getIntent().getIntExtra(EXTRAS_PROPERTY_LAYOUT_ID, -1);
        mPlanModel = (PlanDetailModel) getIntent().getSerializableExtra(EXTRAS_PLAN_MODEL);
        // Both requests are asynchronous, so their callbacks may arrive in either order.
        fetchBestPlan(mPropertyLayoutId);
        fetchApartmentList(mPropertyLayoutId);
        mBuildingName = getIntent().getStringExtra(EXTRAS_BUILDING_NAME);
        mTitleText.setText(mBuildingName);
        mBuildingInfo = getIntent().getStringExtra(EXTRAS_BUILDING_INFO);
    }

    private void initListener() {
        mApartmentPic.setOnClickListener(this);
        // Returning true consumes every touch on the grid, so its own touch handling, such as
        // scrolling, never runs.
        mApartmentRV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mConfirmBtn.setOnClickListener(this);
        mOneClickText.setOnClickListener(this);
    }

    private void fetchBestPlan(int propertyLayoutId) {
        // A missing layout id (-1) sends no request, leaving mBestPlanModels empty, so the
        // dialog's confirm keeps retrying.
        if (propertyLayoutId > -1) {
            mHttpCancel = HttpService.getBestPlan(this, propertyLayoutId, new HttpService.HttpCallback() {
                @Override
                public void onSuccess(Object resultModel) {
                    // Clearing first keeps repeated fetches from the dialog's retry path from
                    // duplicating plans.
                    mBestPlanModels.clear();
                    mBestPlanModels.addAll(((BestPlanModel) resultModel).getPlanDetail());
                    FrescoTool.displayImage(((BestPlanModel) resultModel).getTowView(), mApartmentPic);
                }

                @Override
                public void onFail(String error) {
                }
            });
        }
    }

    private void fetchApartmentList(int propertyLayoutId) {
        mCancelable = HttpService.getApartmentList(this, propertyLayoutId, new HttpService.HttpCallback() {
            @Override
            public void onSuccess(Object resultModel) {
                // An empty server list leaves the current grid untouched and only shows a toast.
                if (((List) resultModel).size() > 0) {
                    mApartmentModels.clear();
                    mApartmentModels.addAll((List) resultModel);
                    mListTitle.setText(((ApartmentModel) ((List) resultModel).get(0)).getPropertyLayoutName());
                    // The server list has just replaced the grid data, so the edited plan from the
                    // intent is applied again on top of it.
                    if (mPlanModel != null) {
                        PlanDetailModel editModel = mPlanModel;
                        insertToApartmentList(editModel);
                        insertToPlanList(editModel);
                    }
                    mApartmentAdapter.notifyDataSetChanged();
                } else {
                    UIUtil.toast(ApartmentLayoutActivity.this, "此户型拎包入住方案正在设计中");
                }
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * Replaces the plan with the same apartment id, keeping its position, or appends when none
     * matches. Example: ids [3, 7] with model id 7 give the new model at index 1; with id 9 the
     * list becomes [3, 7, 9].
     */
    private void insertToPlanList(BasePlanModel model) {
        boolean isExist = false;
        for (int i = 0; i < mPlanModels.size(); i++) {
            if (mPlanModels.get(i).getApartmentId() == model.getApartmentId()) {
                mPlanModels.remove(i);
                mPlanModels.add(i, model);
                isExist = true;
                Logger.e("Aye", "mPlanModels exist " + mPlanModels.get(i).getApartmentId());
                break;
            }
        }
        if (!isExist) {
            mPlanModels.add(model);
        }
        mPlanAdapter.refreshData();
    }

    /**
     * Unlike insertToPlanList, this only replaces a matching entry and never appends, so a plan
     * whose apartment is not in the grid is ignored here.
     */
    private void insertToApartmentList(BasePlanModel model) {
        for (int i = 0; i < mApartmentModels.size(); i++) {
            if (mApartmentModels.get(i).getApartmentId() == model.getApartmentId()) {
                mApartmentModels.remove(i);
                mApartmentModels.add(i, model);
                mApartmentAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Builds the "selected" text from plan names and sums their prices into mCountPrice. Example:
     * prices 1200.0 and 34.6 total 1234.6, which is shown as ¥1235.
     */
    public void refreshQuote(List<BasePlanModel> list) {
        // An empty selection hides the title, order and total bars, and leaves a quote of 0.
        mCountPrice = 0;
        if (list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("已选: ");
            for (int i = 0; i < list.size(); i++) {
                builder.append(list.get(i).getApartmentName() + "  ");
                mCountPrice += list.get(i).getPrice();
            }
            mSelectedPlan.setText(builder.toString());
            // Pattern with no fraction digits and no grouping, so the total is rounded to a whole
            // number.
            DecimalFormat df = new DecimalFormat("¥###");
            mTotalPrice.setText(df.format(mCountPrice));
            setVisibility(true);
        } else {
            setVisibility(false);
        }
    }

    /**
     * Both lists receive the same best-plan objects, and any edited plan applied earlier is
     * dropped.
     */
    private void oneClickOk() {
        mPlanModels.clear();
        mPlanModels.addAll(mBestPlanModels);
        mPlanAdapter.refreshData();
        mApartmentModels.clear();
        mApartmentModels.addAll(mBestPlanModels);
        mApartmentAdapter.notifyDataSetChanged();
    }

    private void setVisibility(boolean value) {
        if (value) {
            mPlanListTitleBar.setVisibility(View.VISIBLE);
            mOrderBar.setVisibility(View.VISIBLE);
            mTotalBar.setVisibility(View.VISIBLE);
        } else {
            mPlanListTitleBar.setVisibility(View.GONE);
            mOrderBar.setVisibility(View.GONE);
            mTotalBar.setVisibility(View.GONE);
        }
    }

    /**
     * Posting defers fullScroll until after the pending layout pass, so the scroll reaches the new
     * bottom.
     */
    private void scrollToBottom() {
//            滑动到底
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm_order:
                // The quote is recomputed from the adapter's current selection, so the price check
                // and the extras match what is selected now.
                refreshQuote(mPlanAdapter.mSelectedList);
                // A total of 0, including an empty selection, blocks the order.
                if (mCountPrice > 0) {
                    Intent intent = new Intent(this, OrderConfirmActivity.class);
                    intent.putExtra(OrderConfirmActivity.EXTRAS_PRICE, mCountPrice);
                    // Only the selected plans, the ones the price is made of.
                    intent.putExtra(OrderConfirmActivity.EXTRAS_PLAN_LIST, new ArrayList<>(mPlanAdapter.mSelectedList));
                    startActivity(intent);
                } else {
                    UIUtil.toast(this, "订单为¥0, 请选择方案");
                }
                break;
            // Tapping either the picture or the one-click text opens the overwrite confirmation.
            case R.id.fresco_apartment_pic:
            case R.id.tv_one_click:
                mConfirmDialog.show();
                break;
        }
    }

}
