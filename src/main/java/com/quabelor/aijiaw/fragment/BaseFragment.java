/*
 * Base for the app's fragments. It builds the view through xUtils injection, holds a Bundle handed
 * in from outside, offers empty hooks for refreshing and for reading that Bundle, and cancels one
 * stored HTTP request when destroyed. onCreateView and onViewCreated share the injected flag so
 * that injection runs once on either path. Callers pass data with setBundle and then call
 * receiveBundle.
 */
package com.quabelor.aijiaw.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 所有Fragment的基类
 */
public class BaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /** 视图已由xUtils注入（@ContentView、@ViewInject、@Event） **/
    protected boolean injected;

    /** xUtils中http请求结束对象，在onDestroy时结束 **/
    protected Callback.Cancelable mHttpCancelable;

    /** 切换fragment时传入的数据 **/
    private Bundle mBundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before injecting so that onViewCreated, which runs next, skips a second injection. A
        // subclass that overrides onCreateView without calling super leaves the flag false, and
        // its view is injected in onViewCreated instead.
        injected = true;
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!injected) {
            x.view().inject(this, view);
        }
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    /**
     * setBundle之后调用，子类在这里读取传入的数据并刷新
     */
    public void receiveBundle() {
    }

    /**
     * 唯一的swipe刷新控件时，在这里获取数据
     */
    @Override
    public void onRefresh() {
    }

    /**
     * 收起软键盘
     */
    protected void hideKeyboard(View view) {
        // The window token taken from the view tells the input method which window's keyboard to
        // hide.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        // Only the handle held in mHttpCancelable at this point is cancelled. A request whose
        // handle was replaced by a later one is not stopped here.
        super.onDestroy();
        // 停止当前Fragment下的http请求
        if (mHttpCancelable != null)
            mHttpCancelable.cancel();
    }
}
