/*
 * Keeps one visible fragment at a time in R.id.container. changeFragmentAnOnResume looks a tag up
 * in mFragmentMap, which subclasses fill, hides the current fragment, adds the target on first use
 * and shows it, optionally handing it a Bundle. The previously shown fragment is remembered for
 * findLastFragment.
 */
package com.quabelor.aijiaw.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.fragment.BaseFragment;
import com.quabelor.aijiaw.fragment.FlashGoFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 可切换fragment的activity基类
 * 所有能切换fragment的activity都可以继承这个
 */
public abstract class BaseFragmentActivity extends BaseActivity{

    private FragmentManager mFM;
    private FragmentTransaction mTR;

    protected Fragment mCurrentFragment;
    protected Map<String, Fragment> mFragmentMap = new HashMap<String, Fragment>();
    protected String mCurrentTag = FlashGoFragment.TAG;
    protected Fragment mLastFragment;

    /**
     * 切换主页面（底部tabs）
     * * @param tag 面板唯一标识
     */
    public Fragment changeFragmentAnOnResume(String tag, Bundle bundle)
    {
        BaseFragment showFragment;
        mFM = getSupportFragmentManager();
        mTR = mFM.beginTransaction();
        // Values in mFragmentMap must be BaseFragment instances, or this cast throws. An unknown
        // tag gives null: the current fragment is still hidden and recorded as last, nothing is
        // shown, and null is returned.
        showFragment = (BaseFragment) findFragment(tag);
        // Reselecting the tag already shown leaves mLastFragment unchanged.
        if(mCurrentFragment != showFragment)
            mLastFragment = mCurrentFragment;


        if(mCurrentFragment != null){
            mTR.hide(mCurrentFragment);
        }

        if(showFragment!=null){

            if(!showFragment.isAdded()){

                mTR.add(R.id.container, showFragment, tag);
            }

            mTR.show(showFragment);

            if(bundle!=null){
                // 当有bundle时，先传递给fragment再刷新数据
                showFragment.setBundle(bundle);
                showFragment.receiveBundle();
            }

            //更新当前的fragement引用和tag
            mCurrentFragment = showFragment;
            mCurrentTag = tag;

        }

        // Unlike commit, this does not throw when called after the activity's state is saved; the
        // change may then be lost on restore.
        mTR.commitAllowingStateLoss();/* 防止异常，避免与当前的fragmanager抢身份*/

        return showFragment;
    }

    /**
     * 找到本地存在的fragment
     * @param tag fragment的tag
     * @return fragment
     */
    public Fragment findFragment(String tag){
        return mFragmentMap.get(tag);
    }

    public Fragment findLastFragment(){
        return mLastFragment;
    }



}
