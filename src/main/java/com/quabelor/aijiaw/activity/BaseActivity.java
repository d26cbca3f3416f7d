/*
 * Base class for the app's activities. onCreate injects the xUtils layout and views, registers a
 * push-message receiver, then looks up the shared toolbar, title and pull-to-refresh views by id.
 * onDestroy cancels the tracked HTTP request and unregisters that receiver. JPush is told of each
 * resume and pause. Refresh and load-more are empty hooks for subclasses, and the xUtils-bound
 * back button finishes the activity.
 */
package com.quabelor.aijiaw.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.custom.StatusBarCompat;
import com.quabelor.aijiaw.listener.OnLoadMoreListener;
import com.quabelor.aijiaw.receiver.JPushReceiver;

import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * 所有Activity的基类
 */
public class BaseActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    // 公共接口

    protected Toolbar mToolbar;
    protected TextView mTitleText;

    /** xUtils中http请求结束对象，在onDestroy时，结束全部http请求**/
    protected org.xutils.common.Callback.Cancelable mHttpCancel;

    /** SwipeRefreshLayout控件，列表页需要用到 **/
    public SwipeRefreshLayout mRefreshLayout;

    /** 当没有更多数据时 */
    public boolean mIsNoMoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before baseInit, because it sets the content view that the
        // findViewById lookups there search.
        x.view().inject(this);
        registerMessageReceiver();
        baseInit();
        StatusBarCompat.compat(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * Each lookup returns null when a subclass layout lacks that id, so the toolbar and refresh
     * layout are set up only when found; mTitleText simply stays null in that case.
     */
    private void baseInit() {
        // toolbar_small中的标题控件
        mTitleText = (TextView) findViewById(R.id.head_title_small);

        mToolbar = (Toolbar) findViewById(R.id.header);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);

        if(mRefreshLayout != null)
        {
            mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
            mRefreshLayout.setOnRefreshListener(this);
        }
    }


    /**
     * These two arrays run in parallel: the icon at index i belongs to the tab id at index i, with
     * five entries each.
     */
    protected int [] bottomTextViewIds = {R.id.bt1, R.id.bt2, R.id.bt3, R.id.bt4, R.id.bt5};
    protected int [] bottomTextViewIcons = {R.mipmap.tabbar_02_0, R.mipmap.tabbar_03_0,
            R.mipmap.tabbar_05_0, R.mipmap.tabbar_06_0, R.mipmap.tabbar_07_0};

    protected JPushReceiver mJPushReceiver;
    //for receive customer msg from jpush server
    public static final String MESSAGE_RECEIVED_ACTION = "com.quabelor.aijiaw.MESSAGE_RECEIVED_ACTION";
    /**
     * Called from onCreate, so each activity instance registers one receiver, which onDestroy
     * releases; IntentFilter.SYSTEM_HIGH_PRIORITY is 1000.
     */
    public void registerMessageReceiver() {
        mJPushReceiver = new JPushReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mJPushReceiver, filter);
    }


    @Override
    protected void onDestroy() {
        // Only the request last stored in mHttpCancel is cancelled, because subclasses overwrite
        // the field with each new request.
        super.onDestroy();

        // 停止当前Activity下的全部http请求
        if (mHttpCancel != null)
            mHttpCancel.cancel();

        unregisterReceiver(mJPushReceiver);
    }

    /**
     * 唯一的swipe刷新控件时，在这里获取数据
     */
    @Override
    public void onRefresh() {

    }

    /**
     * 唯一的swipeLayout下拉加载更多控件时，在这里获取下一页数据
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * 定义几个注释_id，其子类继承后可以直接使用
     * **/
    // 所有Activity需要finishItSelf方法时，其xml文件中的左边按钮Id
    @Event(R.id.title_leftImg  )
    private void finishItSelf(View v) {
        // Bound during injection in onCreate to the title_leftImg view of the subclass layout.
        finish();
    }

}
