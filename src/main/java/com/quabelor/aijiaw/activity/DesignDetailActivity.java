/*
 * Shows one design plan: a header with picture, name, price and apartment, then a three-page pager
 * holding detail pictures, a selectable commodity tree and a web page, with a tag bar that stays
 * pinned while scrolling. onCreate reads the extras, builds the page views and requests the plan,
 * and onSuccess fills the header, the picture page and the web page. Because the pager lies inside
 * a scroll view, its height is set by hand for each page and kept in mHeightMap. The tree is built
 * on the first visit to page 1, and each selection change recomputes the prices into the fetched
 * plan, which the post button sends on.
 */
package com.quabelor.aijiaw.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.adapter.CategoryHolder;
import com.quabelor.aijiaw.adapter.CommodityHolder;
import com.quabelor.aijiaw.adapter.DesignDetailAdapter;
import com.quabelor.aijiaw.adapter.InfoHolder;
import com.quabelor.aijiaw.adapter.ViewPagerAdapter;
import com.quabelor.aijiaw.application.BaseApplication;
import com.quabelor.aijiaw.custom.FullyLinearLayoutManager;
import com.quabelor.aijiaw.custom.ObservableScrollView;
import com.quabelor.aijiaw.custom.PlanInfoTag;
import com.quabelor.aijiaw.fragment.FlashGoFragment;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.listener.TreeViewHolderListener;
import com.quabelor.aijiaw.model.CommodityCategoryModel;
import com.quabelor.aijiaw.model.CommodityModel;
import com.quabelor.aijiaw.model.FurnitureModel;
import com.quabelor.aijiaw.model.OrnamentsModel;
import com.quabelor.aijiaw.model.PlanDetailModel;
import com.quabelor.aijiaw.model.RenovationModel;
import com.quabelor.aijiaw.utils.ViewUtils;
import com.quabelor.coreOneUtil.UIUtil;
import com.quabelor.coreTwoUtil.GAndroidUtil;
import com.quabelor.coreTwoUtil.GScreenUtils;
import com.quabelor.fresco.tool.FrescoTool;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The four interfaces let the scroll view report offsets for pinning the tag bar, let tree holders
 * report info heights and price changes, let the tag bar switch pages, and route the post button's
 * clicks here.
 */
@ContentView(R.layout.activity_design_detail)
public class DesignDetailActivity extends SecondLevelActivity implements ObservableScrollView.ScrollViewListener,
        TreeViewHolderListener, PlanInfoTag.OnTagClickListener, View.OnClickListener
{
    /**
     * Intent extra keys read in getIntentExtra: the plan id, an optional plan model already being
     * edited, the building name and info that are passed on when the plan is posted, and whether
     * the screen was opened from an order.
     */
    public static final String EXTRAS_PLAN_ID = "com.quabelor.aijiaw.activity_order_detail.design.activity_order_detail.plan.id";
    public static final String EXTRAS_PLAN_MODEL = "com.quabelor.aijiaw.activity_order_detail.design.activity_order_detail.plan.model";
    public static final String EXTRAS_BUILDING_NAME = "com.quabelor.aijiaw.activity_order_detail.design.detail.building.name";
    public static final String EXTRAS_BUILDING_INFO = "com.quabelor.aijiaw.activity_order_detail.design.detail.layout.building.info";
    public static final String EXTRAS_IS_FROM_ORDER = "com.quabelor.aijiaw.activity_order_detail.design.detail.form";

    /**
     * Message codes handled by mHandler: update the price labels, and re-measure the tree page
     * once the tree is built.
     */
    private static final int msg_change_price = 0;
    private static final int msg_tree_view_notify = 1;
    private static final int msg_web_view_notify = 2;

    @ViewInject(R.id.tv_design_detail_name)
    private TextView mDesignName;
    @ViewInject(R.id.fresco_design_pic)
    private SimpleDraweeView mDesignPic;
    @ViewInject(R.id.tv_design_detail_price)
    private TextView mDesignPrice;
    @ViewInject(R.id.tv_apartment_name)
    private TextView mApartmentName;
    @ViewInject(R.id.tv_apartment_num)
    private TextView mApartmentNum;
    @ViewInject(R.id.tv_promise)
    private TextView mPromise;
    @ViewInject(R.id.title_rightImg)
    private ImageView mShare;

    private RelativeLayout mTreeViewContainer;

    private WebView mWebView;

    /**
     * Pages of the pager in position order: 0 detail pictures, 1 commodity tree, 2 web page. The
     * suspended tag bar uses the same positions.
     */
    private List<View> mViewList = new ArrayList<>();

    @ViewInject(R.id.view_pager)
    private ViewPager mViewPager;

    private ViewPagerAdapter mViewPagerAdapter;

    /**
     * Category names indexed by category type: 0 furniture, 1 ornaments, 2 renovation.
     * TreeViewRunnable uses the index both as the type and as the position in the first-level
     * list, and changTotalPrice switches on the same types.
     */
    private String[] mCategoryText = new String[]{"定制家具", "软装饰品", "装修"};

    /**
     * Pager height per page: key 0 is the picture list height from refreshData, and key 1 is the
     * tree page height, kept current as nodes open and close. Page 2 is not stored; its height is
     * read from the web view each time that page is selected.
     */
    private Map<Integer, Integer> mHeightMap = new HashMap<>();

    @ViewInject(R.id.custom_suspend_view)
    private PlanInfoTag mSuspendView;
    @ViewInject(R.id.tv_total_price)
    private TextView mTotalPrice;
    @ViewInject(R.id.tv_post_plan)
    private TextView mPostPlan;
    @ViewInject(R.id.rl_info_layout)
    private RelativeLayout mInfoLayout;
    @ViewInject(R.id.custom_ob_scrollview)
    private ObservableScrollView mOBScrollView;
    @ViewInject(R.id.ll_root)
    private RelativeLayout mRootLayout;

    private RecyclerView mRecyclerView;
    private DesignDetailAdapter mRVAdapter;
    private AndroidTreeView mTreeView;
    /**
     * Number of info rows currently open under furniture and under ornaments. FirstNodeListener
     * multiplies them by mInfoViewHeight when a category opens or closes, and SecondNodeListener
     * and getItemHeight keep them in step.
     */
    private int mFurnitureInfoCount;
    private int mOrnamentsInfoCount;

    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case msg_change_price:
                    // msg.obj holds the total already cut to an int by changTotalPrice, so 5499.5
                    // shows as ¥5499 in both the header and the bottom bar.
                    mTotalPrice.setText("¥" + msg.obj);
                    mDesignPrice.setText("¥" + msg.obj);
                    break;
                case msg_tree_view_notify:
                    mViewPagerAdapter.notifyDataSetChanged();
                    // measure(0, 0) passes unspecified specs, so the container reports the full
                    // height the built tree needs rather than a height bounded by the pager; that
                    // height becomes page 1's stored height.
                    mTreeViewContainer.measure(0, 0);
                    mHeightMap.put(1, mTreeViewContainer.getMeasuredHeight());
                    mViewPager.getLayoutParams().height = mHeightMap.get(1);
                    break;
                case msg_web_view_notify:
                    mViewPagerAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mHomeFragmentTag = FlashGoFragment.TAG;

        // Extras are read first because initView hides the post button by mIsFromOrder, and the
        // three page views must exist before initViewPager places them; the request goes out last,
        // once every view it fills is ready.
        getIntentExtra();
        initView();
        initRecyclerView();
        initTreeViewContainer();
        initWebView();
        initViewPager();
        initListener();

        fetchPlanDetail(mPlanID);
    }

    private int mPlanID;
    private PlanDetailModel mPlanDetailModel;
    private PlanDetailModel mEditPlanModel;//修改前, 方案初始数据
    private String mBuildingName;
    private String mBuildingInfo;
    private boolean mIsFromOrder;

    private void getIntentExtra()
    {
        // -1 means no id was passed, and fetchPlanDetail then skips the request.
        mPlanID = getIntent().getIntExtra(EXTRAS_PLAN_ID, -1);
        // Null when the screen is not editing an existing plan; prices and selections then come
        // from the fetched plan alone.
        mEditPlanModel = (PlanDetailModel) getIntent().getSerializableExtra(EXTRAS_PLAN_MODEL);
        mBuildingName = getIntent().getStringExtra(EXTRAS_BUILDING_NAME);
        mBuildingInfo = getIntent().getStringExtra(EXTRAS_BUILDING_INFO);
        mIsFromOrder = getIntent().getBooleanExtra(EXTRAS_IS_FROM_ORDER, false);
    }

    private void initView()
    {
        mTitleText.setText(getString(R.string.design_detail));

        mShare.setImageResource(R.mipmap.share);
        mShare.setVisibility(View.VISIBLE);

        // The picture fills the screen width at a 4:3 ratio, e.g. 1080 px wide gives 1080 * 3 / 4
        // = 810 px high.
        mDesignPic.getLayoutParams().width = GScreenUtils.getScreenWidth(DesignDetailActivity.this);
        mDesignPic.getLayoutParams().height = GScreenUtils.getScreenWidth(DesignDetailActivity.this) * 3 / 4;

        if (mIsFromOrder)
        {
            // INVISIBLE rather than GONE keeps the button's space in the bottom bar.
            mPostPlan.setVisibility(View.INVISIBLE);
        }

        mOBScrollView.smoothScrollTo(0, 0);

    }

    /**
     * The picture list is built in code as page 0 with a wrap-content height, which refreshData
     * later replaces with a height computed from its children.
     */
    private void initRecyclerView()
    {
        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRVAdapter = new DesignDetailAdapter();
        mRecyclerView.setAdapter(mRVAdapter);
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
    }

    /**
     * Empty holder for page 1; the tree view is added into it only when TreeViewRunnable runs.
     */
    private void initTreeViewContainer()
    {
        mTreeViewContainer = new RelativeLayout(this);
    }

    private void initWebView()
    {
        mWebView = new WebView(this);
        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Links open in this same web view, and returning true tells it the load has
                // already been handled here.
                mWebView.loadUrl(url);
                return true;
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    private void initViewPager()
    {
        mViewList.add(mRecyclerView);
        mViewList.add(mTreeViewContainer);
        mViewList.add(mWebView);
        mViewPagerAdapter = new ViewPagerAdapter(mViewList);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Highlights the tag matching the page, so a swipe and a tag tap leave the bar in
                // the same state.
                mSuspendView.changBackGround(position);
                switch (position)
                {
                    case 0:
                        // The picture page has no height until the plan has come.
                        if (mHeightMap.containsKey(0))
                        {
                            mViewPager.getLayoutParams().height = mHeightMap.get(0);
                        }
                        break;
                    case 1:
                        // The tree is built on the first visit, after a 300 ms delay.
                        // TreeViewRunnable returns early if the plan has not arrived yet; in that
                        // case onSuccess builds it.
                        if (mTreeView == null)
                        {
                            mHandler.postDelayed(new TreeViewRunnable(), 300);
                        }
                        else
                        {
                            mViewPager.getLayoutParams().height = mHeightMap.get(1);
                        }
                        break;
                    case 2:
                        // getContentHeight is treated as dp and converted to pixels for the page
                        // height.
                        mViewPager.getLayoutParams().height = GAndroidUtil.dpToPx(mWebView.getContentHeight(), DesignDetailActivity.this);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    private void initListener()
    {
        // Any layout pass puts the tag bar back at its laid-out position, so after each one
        // onScroll moves it again to where the current scroll offset needs it.
        mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                onScroll(mOBScrollView.getScrollY());
            }
        });
        mOBScrollView.setScrollViewListener(this);
        mSuspendView.setOnTagClickListener(this);
        mPostPlan.setOnClickListener(this);
    }

    private void fetchPlanDetail(int planID)
    {
        if (mPlanID > -1)
        {
            mHttpCancel = HttpService.getPlanDetail(this, planID, new HttpService.HttpCallback()
            {
                @Override
                public void onSuccess(Object o)
                {
                    // The fetched plan becomes the model that changTotalPrice edits, the share
                    // listener reads and the post button sends.
                    mPlanDetailModel = (PlanDetailModel) o;
                    refreshData(mPlanDetailModel);
                    // The tree page was chosen before the plan came, so its tree is built now.
                    if (mViewPager.getCurrentItem() == 1 && mTreeView == null)
                    {
                        mHandler.post(new TreeViewRunnable());
                    }
                }

                @Override
                public void onFail(String e)
                {
                    UIUtil.toast(DesignDetailActivity.this, e);
                }
            });
        }
    }

    private void refreshData(PlanDetailModel model)
    {
        mApartmentNum.setText(model.getLayoutName());
        mApartmentName.setText(model.getApartmentName());
        FrescoTool.displayImage(model.getPic(), mDesignPic);
        mDesignName.setText(model.getPlanName());
        mPromise.setText("服务承诺:  " + model.getPromise());
        // An edited plan keeps its own price over the fetched one. The cast cuts the fraction,
        // e.g. 12999.9 shows as ¥12999.
        if (mEditPlanModel != null)
        {
            mDesignPrice.setText("¥" + (int) mEditPlanModel.getPrice());
            mTotalPrice.setText("¥" + (int) mEditPlanModel.getPrice());
        }
        else
        {
            mDesignPrice.setText("¥" + (int) model.getPrice());
            mTotalPrice.setText("¥" + (int) model.getPrice());
        }

        // The picture list is filled first and then measured from its children. That height is
        // stored as page 0's height and applied to the pager at once.
        mRVAdapter.injectData(model.getDetailPic());
        mHeightMap.put(0, ViewUtils.setRecyclerViewHeightBasedOnChildren(mRecyclerView));
        mViewPager.getLayoutParams().height = mHeightMap.get(0);

        // The spec page loads in the background; its height is read only when page 2 is selected.
        mWebView.loadUrl(model.getSpUrl());

    }

    //同一级的info高度以第一个为准
    private int mInfoViewHeight;

    /**
     * Called by holders with the height of an info view. Only the first non-zero report is used:
     * the tree page becomes the container's current height plus one info height, and that view is
     * counted as open for its type, 0 furniture or 1 ornaments.
     */
    @Override
    public void getItemHeight(int type, int height)
    {
        if (mInfoViewHeight == 0)
        {
            mInfoViewHeight = height;
            mViewPager.getLayoutParams().height = mTreeViewContainer.getHeight() + mInfoViewHeight;
            mHeightMap.put(1, mViewPager.getLayoutParams().height);
            mViewPager.requestLayout();
            if (type == 0)
            {
                mFurnitureInfoCount++;
            }
            else if (type == 1)
            {
                mOrnamentsInfoCount++;
            }
        }
    }

    /**
     * Recomputes every price from the tree's current selection and writes it into
     * mPlanDetailModel, so both the tree and the plan must exist. Within this class it is reached
     * only after the tree is built, at the end of TreeViewRunnable or from a holder through
     * refreshTotalPrice.
     */
    public void changTotalPrice()
    {
        float totalPrice = 0;
        float ornamentsPrice = 0;
        float renovationPrice = 0;
        List<TreeNode> treeNodes = mTreeView.getSelected();
        List<OrnamentsModel> ornamentsModels = new ArrayList<>();
        List<RenovationModel> renovationModels = new ArrayList<>();
        for (int i = 0; i < treeNodes.size(); i++)
        {
            // Level 2 matches the commodity nodes placed under the three category nodes, so
            // categories and info rows are skipped. Type 0 furniture only adds to the total, while
            // types 1 and 2 also gather into their lists and subtotals. Example: furniture 3000,
            // an ornament 500 and renovation 2000 selected give a total of 5500, ornaments 500 and
            // renovation 2000.
            if (treeNodes.get(i).getLevel() == 2)
            {
                CommodityModel childModel = (CommodityModel) treeNodes.get(i).getValue();
                CommodityCategoryModel parentModel = (CommodityCategoryModel) treeNodes.get(i).getParent().getValue();
                totalPrice += childModel.getPrice();
                switch (parentModel.getType())
                {
                    case 1:
                        ornamentsModels.add((OrnamentsModel) childModel);
                        ornamentsPrice += childModel.getPrice();
                        break;
                    case 2:
                        renovationModels.add((RenovationModel) childModel);
                        renovationPrice += childModel.getPrice();
                        break;
                }
            }
        }


        // Furniture's own subtotal and list are left as they were; only the plan total and the
        // ornament and renovation parts change.
        mPlanDetailModel.setPrice(totalPrice);
        mPlanDetailModel.getOrnaments().setPrice(ornamentsPrice);
        mPlanDetailModel.getOrnaments().setOrnamentsList(ornamentsModels);
        mPlanDetailModel.getRenovation().setPrice(renovationPrice);
        mPlanDetailModel.getRenovation().setRenovationList(renovationModels);

        // The label update goes through the handler with the total cut to an int, so the labels
        // show whole units.
        Message msg = mHandler.obtainMessage();
        msg.what = msg_change_price;
        msg.obj = (int)totalPrice;
        mHandler.sendMessage(msg);
    }


    @Override
    public void onScroll(int scrollY)
    {
        // Example: with the info layout's top at 600, scrollY 200 keeps the bar at 600, while
        // scrollY 900 moves it to 900, the top of the visible area.
        int mBuyLayout2ParentTop = Math.max(scrollY, mInfoLayout.getTop());
        // keep the tag bar pinned to the top once the info layout scrolls past it
        mSuspendView.layout(0, mBuyLayout2ParentTop, mSuspendView.getWidth(), mBuyLayout2ParentTop + mSuspendView.getHeight());

    }


    /**
     * Holders call this when a selection changes, and the totals are recomputed from scratch
     * rather than adjusted by the one changed item.
     */
    @Override
    public void refreshTotalPrice()
    {
        changTotalPrice();
    }

    @Override
    public void onTagClick(int pos)
    {
        // Tag positions equal pager positions, so a tap leads to onPageSelected just as a swipe
        // does.
        mViewPager.setCurrentItem(pos);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_post_plan:
                // Until the tree is built nothing has been changed here, so an edited plan goes
                // back as it came; without a plan there is nothing to post.
                PlanDetailModel plan = mTreeView == null && mEditPlanModel != null ? mEditPlanModel : mPlanDetailModel;
                if (plan == null)
                {
                    break;
                }
                // The apartment layout screen gets the building name and info this screen was
                // given, plus the plan and its layout id. This screen then finishes, so going back
                // skips it.
                Intent i = new Intent(this, ApartmentLayoutActivity.class);
                i.putExtra(ApartmentLayoutActivity.EXTRAS_BUILDING_NAME, mBuildingName);
                i.putExtra(ApartmentLayoutActivity.EXTRAS_BUILDING_INFO, mBuildingInfo);
                i.putExtra(ApartmentLayoutActivity.EXTRAS_PROPERTY_LAYOUT_ID, plan.getLayoutId());
                i.putExtra(ApartmentLayoutActivity.EXTRAS_PLAN_MODEL, plan);
                startActivity(i);
                finish();
                break;
        }
    }

    @Event(R.id.title_rightImg)
    private void share(View view)
    {
        showShareDialog();
    }

    private void showShareDialog()
    {
        // Two text options share mDialogListener, and their tags, 0 and 1, pick the share target.
        View view = LayoutInflater.from(this).inflate(R.layout.include_share_dialog, null);
        TextView firstView = (TextView) view.findViewById(R.id.tv_first_text);
        firstView.setText("分享给微信好友");
        firstView.setTag(0);
        firstView.setOnClickListener(mDialogListener);
        TextView secondView = (TextView) view.findViewById(R.id.tv_second_text);
        secondView.setTag(1);
        secondView.setText("分享到朋友圈");
        secondView.setOnClickListener(mDialogListener);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.show();
    }

    private View.OnClickListener mDialogListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Without a fetched plan there is no link or title to share, so a toast is shown
            // instead.
            if (mPlanDetailModel == null)
            {
                UIUtil.toast(DesignDetailActivity.this, "分享链接获取失败");
                return;
            }

            int type = (int) v.getTag();

            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = mPlanDetailModel.getMurl();
            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.mediaObject = webPage;
            msg.title = mPlanDetailModel.getPlanName();
            msg.description = "";

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction string is made unique per request with the current time.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            // Tag 0 sends to a single WeChat chat session; any other tag posts to the timeline.
            req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            ((BaseApplication) getApplicationContext()).mIWXAPI.sendReq(req);
        }
    };

    /**
     * Handles clicks on a category node, whose children open or close with it, by resizing the
     * tree page. The type is the category index; renovation, type 2, adds no info rows because its
     * count stays 0.
     */
    private class FirstNodeListener implements TreeNode.TreeNodeClickListener
    {
        private int type;

        public FirstNodeListener(int type)
        {
            this.type = type;
        }

        @Override
        public void onClick(TreeNode node, Object value)
        {
            int count = 0;
            switch (type)
            {
                case 0:
                    count = mFurnitureInfoCount;
                    break;
                case 1:
                    count = mOrnamentsInfoCount;
                    break;
            }

            // A node that is not expanded is treated as opening. The page grows by one row per
            // child, using this node's own view height as the row height, plus every open info row
            // of its type. Example: 4 children at 120 px and 2 open info rows of 300 px add 480 +
            // 600 = 1080 px; closing subtracts the same.
            if (!node.isExpanded())
            {
                mViewPager.getLayoutParams().height = mHeightMap.get(1)
                        + node.getChildren().size() * node.getViewHolder().getNodeView().getLayoutParams().height
                        + mInfoViewHeight * count;
            }
            else
            {
                mViewPager.getLayoutParams().height = mHeightMap.get(1)
                        - node.getChildren().size() * node.getViewHolder().getNodeView().getLayoutParams().height
                        - mInfoViewHeight * count;
            }
            // Storing the new height keeps key 1 as the base for the next click and for returning
            // to page 1.
            mHeightMap.put(1, mViewPager.getLayoutParams().height);
        }
    }

    /**
     * Handles clicks on a furniture or ornament node, whose only child is its info row, by
     * changing the page height by one info height and the open count of its type by one. It does
     * nothing until getItemHeight has set mInfoViewHeight. Renovation nodes have no info row and
     * get no listener.
     */
    private class SecondNodeListener implements TreeNode.TreeNodeClickListener
    {

        private int type;

        public SecondNodeListener(int type)
        {
            this.type = type;
        }

        @Override
        public void onClick(TreeNode node, Object value)
        {
            if (mInfoViewHeight != 0)
            {
                if (!node.isExpanded())
                {
                    mViewPager.getLayoutParams().height = mHeightMap.get(1) + mInfoViewHeight;
                    if (type == 0)
                    {
                        mFurnitureInfoCount++;
                    }
                    else if (type == 1)
                    {
                        mOrnamentsInfoCount++;
                    }
                }
                else
                {
                    mViewPager.getLayoutParams().height = mHeightMap.get(1) - mInfoViewHeight;
                    if (type == 0)
                    {
                        mFurnitureInfoCount--;
                    }
                    else if (type == 1)
                    {
                        mOrnamentsInfoCount--;
                    }
                }
                mHeightMap.put(1, mViewPager.getLayoutParams().height);
            }
        }
    }

    /**
     * Builds the commodity tree once the plan is known and the tree page is visited; a non-null
     * mTreeView marks it as built.
     */
    private class TreeViewRunnable implements Runnable
    {
        @Override
        public void run()
        {
            // Nothing to build before the plan has come (onSuccess builds it then), nor twice.
            if (mPlanDetailModel == null || mTreeView != null)
            {
                return;
            }
            float[] price = new float[3];
            // Category prices come from the edited plan when there is one, so the headings show
            // its earlier choices. The commodity lists always come from the fetched plan.
            price[0] = mEditPlanModel == null ? mPlanDetailModel.getDetail().getPrice() : mEditPlanModel.getDetail().getPrice();
            price[1] = mEditPlanModel == null ? mPlanDetailModel.getOrnaments().getPrice() : mEditPlanModel.getOrnaments().getPrice();
            price[2] = mEditPlanModel == null ? mPlanDetailModel.getRenovation().getPrice() : mEditPlanModel.getRenovation().getPrice();
            List<TreeNode> firstTreeNodeList = new ArrayList<>();//第一层treenode


            List<FurnitureModel> furnitureModels = mPlanDetailModel.getDetail().getDetailList();
            List<OrnamentsModel> ornamentsModels = mPlanDetailModel.getOrnaments().getOrnamentsList();
            List<RenovationModel> renovationModels = mPlanDetailModel.getRenovation().getRenovationList();

            for (int i = 0; i < 3; i++)
            {
                CommodityCategoryModel model = new CommodityCategoryModel();
                model.setPrice(price[i]);
                model.setName(mCategoryText[i]);
                model.setType(i);
                TreeNode firstNode = new TreeNode(model).setViewHolder(new CategoryHolder(DesignDetailActivity.this, DesignDetailActivity.this));
                firstNode.setClickListener(new FirstNodeListener(i));
                // A category starts selected only when it has a positive price.
                if (price[i] > 0)
                {
                    firstNode.setSelected(true);
                }
                firstTreeNodeList.add(firstNode);
                mTreeViewContainer.postInvalidate();
            }

            TreeNode furniture;
            TreeNode furnitureInfo;
            // Each furniture item gets an unselectable info child and always starts selected,
            // whatever the edited plan held.
            for (int i = 0; i < furnitureModels.size(); i++)
            {
                furniture = new TreeNode(furnitureModels.get(i)).setViewHolder(new CommodityHolder(DesignDetailActivity.this, DesignDetailActivity.this));
                furnitureInfo = new TreeNode(furnitureModels.get(i)).setViewHolder(new InfoHolder(DesignDetailActivity.this, DesignDetailActivity.this));
                furniture.setClickListener(new SecondNodeListener(0));
                furnitureInfo.setSelectable(false);
                furniture.addChild(furnitureInfo);
                furniture.setSelected(true);
                firstTreeNodeList.get(0).addChild(furniture);
            }

            TreeNode ornaments;
            TreeNode ornamentsInfo;
            for (int i = 0; i < ornamentsModels.size(); i++)
            {
                ornaments = new TreeNode(ornamentsModels.get(i)).setViewHolder(new CommodityHolder(DesignDetailActivity.this, DesignDetailActivity.this));
                ornamentsInfo = new TreeNode(ornamentsModels.get(i)).setViewHolder(new InfoHolder(DesignDetailActivity.this, DesignDetailActivity.this));
                ornaments.setClickListener(new SecondNodeListener(1));
                ornamentsInfo.setSelectable(false);
                ornaments.addChild(ornamentsInfo);
                // With an edited plan, an ornament is selected only if an item with the same id is
                // in that plan's list; with no edited plan, every ornament starts selected.
                // Renovation below follows the same rule but has no info child.
                if (mEditPlanModel != null)
                {
                    for (int j = 0; j < mEditPlanModel.getOrnaments().getOrnamentsList().size(); j++)
                    {
                        if (mEditPlanModel.getOrnaments().getOrnamentsList().get(j).getId() == ornamentsModels.get(i).getId())
                        {
                            ornaments.setSelected(true);
                            break;
                        }
                    }
                }
                else
                {
                    ornaments.setSelected(true);
                }
                firstTreeNodeList.get(1).addChild(ornaments);
            }

            TreeNode renovationNode;
            for (int i = 0; i < renovationModels.size(); i++)
            {
                renovationNode = new TreeNode(renovationModels.get(i)).setViewHolder(new CommodityHolder(DesignDetailActivity.this, DesignDetailActivity.this));
                if (mEditPlanModel != null)
                {
                    for (int j = 0; j < mEditPlanModel.getRenovation().getRenovationList().size(); j++)
                    {
                        if (mEditPlanModel.getRenovation().getRenovationList().get(j).getId() == renovationModels.get(i).getId())
                        {
                            renovationNode.setSelected(true);
                            break;
                        }
                    }
                }
                else
                {
                    renovationNode.setSelected(true);
                }
                firstTreeNodeList.get(2).addChild(renovationNode);
            }

            // The nodes are attached to a root, wrapped in a tree view with selection enabled and
            // placed in the page container. The totals are then recomputed from the initial
            // selection, and the handler re-measures the container as page 1's height.
            TreeNode root = TreeNode.root();
            root.addChildren(firstTreeNodeList);
            mTreeView = new AndroidTreeView(DesignDetailActivity.this, root);
            mTreeView.setSelectionModeEnabled(true);
            mTreeViewContainer.addView(mTreeView.getView());
            mTreeView.expandLevel(1);
            changTotalPrice();
            mHandler.sendEmptyMessage(msg_tree_view_notify);
        }
    }
}
