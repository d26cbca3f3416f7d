/*
 * Shows a customization product's details. The id from the launching intent is fetched over HTTP,
 * and on success setData fills a header image, title and optional text rows, then builds a
 * two-page ViewPager with a picture list page and a web page. There are two copies of the page
 * tabs, one inline and one floating that onScroll repositions as the scroll view moves. Clicks on
 * either copy switch the page and restyle both copies through switchBtn. Bottom buttons open other
 * screens or dial a hotline, and onDestroy cancels the request and destroys the web view.
 */
package com.quabelor.aijiaw.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.adapter.DesignDetailAdapter;
import com.quabelor.aijiaw.adapter.ViewPagerAdapter;
import com.quabelor.aijiaw.application.BaseApplication;
import com.quabelor.aijiaw.constant.Constant;
import com.quabelor.aijiaw.custom.FullyLinearLayoutManager;
import com.quabelor.aijiaw.custom.ObservableScrollView;
import com.quabelor.aijiaw.custom.ProgressWebView;
import com.quabelor.aijiaw.fragment.CustomizedFragment;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.model.FunitureDetail;
import com.quabelor.aijiaw.utils.ViewUtils;
import com.quabelor.coreTwoUtil.GScreenUtils;
import com.quabelor.coreTwoUtil.GStringUtil;
import com.quabelor.fresco.tool.FrescoTool;
import com.quabelor.log.Logger;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 定制详情页面
 */
@ContentView(R.layout.activity_customdetail)
public class CustomDetailActivity extends BaseActivity implements View.OnClickListener,ObservableScrollView.ScrollViewListener{

    /**
     * initListener also sends clicks on this view to onClick, which finishes the activity.
     */
    @ViewInject(R.id.title_leftImg)
    private ImageView   leftBtn;                //返回按钮
    @ViewInject(R.id.title_rightImg)
    private ImageView   rightBtn;
    @ViewInject(R.id.detailtitle)
    private TextView headTitle;

    private Context mContext;
    /**
     * Raw string from the "id" extra; getDetail skips blank values and parses the rest as an int.
     */
    private String detailId;
    private LayoutInflater layoutInflater;
    @ViewInject(R.id.listenerScrollView)
    private ObservableScrollView scrollView;    //监听的scrollview

    @ViewInject(R.id.subheadtitle)
    private TextView subheadtitle;
    @ViewInject(R.id.count)
    private TextView count;
    @ViewInject(R.id.promise)
    private TextView promise;
    @ViewInject(R.id.subdetail)
    private TextView subdetail;
    @ViewInject(R.id.time)
    private TextView time;
    @ViewInject(R.id.bt4)
    private LinearLayout bt4;


    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;                    //图文详情
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Filled in setData with the list page at index 0 and the web page at index 1, matching the
     * positions handled in onPageSelected.
     */
    private List<View> viewList = new ArrayList<>();
    private View list;
    private View web;

    private RecyclerView listview;
    private DesignDetailAdapter listadapter;

    private String []second = {"整体衣柜","整体衣柜","整体衣柜","整体衣柜","整体衣柜"};
    private List<HashMap<String,Object>> pictureList = new ArrayList<>();

    private ProgressWebView webView;

    @ViewInject(R.id.detail)
    private TextView customDetail;                 //定制详情
    @ViewInject(R.id.shop)
    private TextView customShop;                   //定制商城
    @ViewInject(R.id.detailTop)
    private TextView customDetailTop;
    @ViewInject(R.id.shopTop)
    private TextView customShopTop;

    @ViewInject(R.id.head_title_small)
    private TextView toolbarTitle;
    @ViewInject(R.id.topPic)
    private SimpleDraweeView topPic;
    @ViewInject(R.id.nofloatTop)
    private   LinearLayout  nofloatLayout;
    @ViewInject(R.id.floatLayout)
    private LinearLayout floatLayout;
    @ViewInject(R.id.rootView)
    private RelativeLayout rootView;

    /**
     * Handle for the detail request, cancelled in onDestroy; it is kept apart from the base
     * class's mHttpCancel.
     */
    private org.xutils.common.Callback.Cancelable mCancel;

    @ViewInject(R.id.top)
    protected android.support.v7.widget.Toolbar toolbar;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes the injected R.id.top toolbar the action bar after the base class has run its own
        // header setup.
        setSupportActionBar(toolbar);
        mContext = this;
        layoutInflater = LayoutInflater.from(mContext);
        Intent intent = getIntent();
        if(intent != null){
            detailId = intent.getStringExtra("id");
            // initView must run first, because it inflates the pages and finds the list and web
            // views that setData uses when the response arrives.
            initView();
            getDetail();
            initListener();
        }

    }
    /**
     * 显示详情数据
     */
    private void setData(final FunitureDetail detail){
        // Runs in the HTTP success callback, after initView has created listview and webView.
        FrescoTool.displayImage(detail.getPIC(), topPic);
        headTitle.setText(detail.getName());
        toolbarTitle.setText(detail.getName());
        // A row with a blank value keeps the text the layout gives it instead of showing a label
        // with nothing after it.
        if(!GStringUtil.isBlank(detail.getContainCount())){
            count.setText("套餐所含件数：" + detail.getContainCount());
        }

        if(!GStringUtil.isBlank(detail.getService())) {
            promise.setText("服务承诺：" + detail.getService());
        }
        if(!GStringUtil.isBlank(detail.getOrderPeriod())) {
            time.setText("定制周期：" + detail.getOrderPeriod());
        }
        subheadtitle.setText(detail.getIntroduceTitle());
        subdetail.setText(detail.getIntroduce());
        listadapter = new DesignDetailAdapter();
        listadapter.injectData(detail.getContent());
        listview.setAdapter(listadapter);


        // Pages are added only here, so the pager stays empty until the detail loads.
        viewList.add(list);
        viewList.add(web);
        initViewPager();

        // The pager sits inside the scroll view, so its height is set from the list's content
        // height to fit all rows of the first page.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        params.height = ViewUtils.setRecyclerViewHeightBasedOnChildren(listview);
        viewPager.setLayoutParams(params);


        // JavaScript is enabled before the detail's URL loads into the second page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(detail.getTenUrl());
    }

    private void initView(){
        // The header image keeps a 4:3 ratio to the screen width; for example, a 1080 px wide
        // screen gives an 810 px tall image.
        topPic.getLayoutParams().height = GScreenUtils.getScreenWidth(this)*3/4;

        // A layout pass puts floatLayout back at its XML position, so the float position is
        // reapplied from the current scroll offset after every global layout.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScroll(scrollView.getScrollY());
            }
        });

        // Both pages are inflated without a parent; the pager adapter attaches them once setData
        // adds them to viewList.
        list = layoutInflater.inflate(R.layout.viewpage_list,null);
        web = layoutInflater.inflate(R.layout.viewpage_webview,null);

        listview = (RecyclerView) list.findViewById(R.id.picList);
        listview.setLayoutManager(new FullyLinearLayoutManager(this));
        webView = (ProgressWebView) web.findViewById(R.id.webView);




    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        viewPagerAdapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes keep the tab styles and the pager height in step with taps; any position
                // other than 0 or 1 does nothing.
                switch(position){
                    case 0:
                        resetViewPagerHeight(0);
                        switchBtn(false);
                        break;
                    case 1:
                        resetViewPagerHeight(1);

                        switchBtn(true);
                        break;

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 重置viewpager的高度
     * @param position 需要设置响应页的位置
     */
    public void resetViewPagerHeight(int position){
        //获取当前的view
        View childAt = viewPager.getChildAt(position);

        // measure(0,0) passes MeasureSpec UNSPECIFIED with size 0 on both axes, so the child
        // reports its natural height, which becomes the pager's height. The argument is used as a
        // child index of the pager; if no child exists there, the height is left as it is.
        if(childAt != null){
            //调用measure方法使高被改变
            childAt.measure(0,0);

            //重新设置高
            int h = childAt.getMeasuredHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
            params.height = h;
            viewPager.setLayoutParams(params);
        }
    }

    /**
     * 初始化监听
     */
    private void initListener(){
        scrollView.setScrollViewListener(this);
        customDetail.setOnClickListener(this);
        customShop.setOnClickListener(this);
        customDetailTop.setOnClickListener(this);
        customShopTop.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
    }



    @Override
    public void onScroll(int scrollY) {

        // 滚动超过原位置后，悬浮栏停在顶部
        int mBuyLayout2ParentTop = Math.max(scrollY, nofloatLayout.getTop());
        // For example, with nofloatLayout's top at 500, scrollY 200 keeps the bar at 500, level
        // with the inline copy, while scrollY 800 moves it to 800 so it follows the scroll offset.
        // Width and height are kept.
        floatLayout.layout(0, mBuyLayout2ParentTop, floatLayout.getWidth(), mBuyLayout2ParentTop + floatLayout.getHeight());
    }

    /**
     * Restyles both the inline and the floating copies so they always show the same selection;
     * isWeb true highlights the shop tab and false highlights the detail tab.
     */
    private void switchBtn(boolean isWeb){
        if(isWeb){
            customShop.setBackgroundResource(R.drawable.btn_selected_red);
            customShop.setTextColor(mContext.getResources().getColor(R.color.white));
            customShopTop.setBackgroundResource(R.drawable.btn_selected_red);
            customShopTop.setTextColor(mContext.getResources().getColor(R.color.white));
            customDetail.setBackgroundResource(R.drawable.rect_white);
            customDetail.setTextColor(mContext.getResources().getColor(R.color.web));
            customDetailTop.setBackgroundResource(R.drawable.rect_white);
            customDetailTop.setTextColor(mContext.getResources().getColor(R.color.web));
        }

        else{
            customShop.setBackgroundResource(R.drawable.rect_white);
            customShop.setTextColor(mContext.getResources().getColor(R.color.web));
            customShopTop.setBackgroundResource(R.drawable.rect_white);
            customShopTop.setTextColor(mContext.getResources().getColor(R.color.web));
            customDetail.setBackgroundResource(R.drawable.btn_selected_red);
            customDetail.setTextColor(mContext.getResources().getColor(R.color.white));
            customDetailTop.setBackgroundResource(R.drawable.btn_selected_red);
            customDetailTop.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    /**
     * 获取定制详细
     */
    private void getDetail(){

        // A blank id skips the request. Integer.valueOf throws NumberFormatException for a
        // non-numeric id, which the catch below swallows, and the page then stays unfilled.
        if(!GStringUtil.isBlank(detailId)){
            try {
                mCancel = HttpService.getFurnitureDetail(mContext, Integer.valueOf(detailId), new HttpService.HttpCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        FunitureDetail detail = (FunitureDetail) object;
                        // A null result or onFail leaves the page without data and shows no
                        // message.
                        if(detail != null){
                            Logger.e("aaa: " + detail.toString());
                            setData(detail);
                        }
                    }

                    @Override
                    public void onFail(String e) {
                    }
                });
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * The two options share one listener and are told apart by their Integer tags, 0 and 1.
     */
    private void showShareDialog() {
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

    private View.OnClickListener mDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tag 0 sends to a WX chat session and any other value sends to the timeline; the
            // transaction string is made unique with the current time.
            int type = (int) v.getTag();
            WXTextObject textObj = new WXTextObject();
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "text" + System.currentTimeMillis();
            req.message = msg;
            req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            ((BaseApplication) CustomDetailActivity.this.getApplicationContext()).mIWXAPI.sendReq(req);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pictureList is cleared and the adapter is notified before its reference is dropped.
        if(pictureList != null && listadapter != null) {
            pictureList.clear();
            listadapter.notifyDataSetChanged();
            listadapter = null;
        }
        if(mCancel != null){
            mCancel.cancel();
        }
        // Destroys the web view that initView inflated, so its resources are released with the
        // activity.
        webView.destroy();
    }

    @Override
    public void onClick(View v) {
        // The inline and floating tabs behave alike: each selects its page and restyles both
        // copies, and onPageSelected then applies the same styling again when the page changes and
        // resizes the pager.
        if(v == customDetail || v == customDetailTop){
            viewPager.setCurrentItem(0);
            switchBtn(false);
        }else if(v == customShop || v == customShopTop){
            viewPager.setCurrentItem(1);
            switchBtn(true);
        }else if(v == leftBtn){
            finish();
        }
    }

    @Event(R.id.bt1)
    private void GotoCustomDoor(View view){
        // Passes CustomizedFragment's tag under MainActivity.EXTRAS_OPEN_FRAGMENT, then closes
        // this screen.
        Intent i = new Intent(this,MainActivity.class);
        i.putExtra(MainActivity.EXTRAS_OPEN_FRAGMENT, CustomizedFragment.TAG);
        startActivity(i);
        finish();
    }
    @Event(R.id.bt2)
    private void GotoCustomService(View view){
        // Opens the online service page in WebViewActivity with EXTRAS_IS_LOAD_LOCAL set, then
        // closes this screen.
        Intent i = new Intent(this, WebViewActivity.class);
        i.putExtra(WebViewActivity.EXTRAS_URL,"http://m.homestore.example/wx/QiaoPage.aspx");
        i.putExtra(WebViewActivity.EXTRAS_IS_LOAD_LOCAL,true);
        i.putExtra(WebViewActivity.EXTRAS_TITLE,"在线客服");
        startActivity(i);
        finish();
    }

    @Event(R.id.bt5)
    private void GotoCustomGuild(View view){
        Intent i = new Intent(this,WebViewActivity.class);
        i.putExtra(WebViewActivity.EXTRAS_URL, "http://m.homestore.example/WX/CustomPro_APP.aspx");
        i.putExtra(WebViewActivity.EXTRAS_TITLE, "定制流程");
        startActivity(i);
        finish();
    }

    @Event(R.id.bt3)
    private void CallHotLines(View view){
        try {
            // ACTION_CALL dials directly and needs the call permission. Without it, startActivity
            // throws SecurityException, which is caught and only logged, so nothing visible
            // happens.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ Constant.sHotLine));
            startActivity(intent);
        }catch (SecurityException e){
            e.printStackTrace();
        }
    }
    @Event(R.id.guide_btn_measurement)
    private void GotoMeasuringActivity(View view) {//量尺规则
        // Unlike the other bottom buttons, this one keeps the detail screen open.
        Intent rule = new Intent(mContext,MeasuringActivity.class);
        startActivity(rule);
    }



}
