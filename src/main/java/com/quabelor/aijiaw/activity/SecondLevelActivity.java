/*
 * Base for screens below the main one, wiring three title-bar controls through xUtils @Event. The
 * right button restarts MainActivity in a cleared task and asks it to open the fragment named by
 * mHomeFragmentTag. The left image opens the online-service web page and closes this screen. The
 * right image dials the hotline, and a SecurityException is caught and printed.
 */
package com.quabelor.aijiaw.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.constant.Constant;

import org.xutils.view.annotation.Event;

public class SecondLevelActivity extends BaseActivity{
    /**
     * Subclasses set this in onCreate. It is null otherwise, and backHome then sends a null extra.
     */
    protected String mHomeFragmentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Event(R.id.title_rightBtn)
    private void backHome(View view){
        Intent i = new Intent(this, MainActivity.class);
        // Clearing the task drops this screen and everything under it before MainActivity starts.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra(MainActivity.EXTRAS_OPEN_FRAGMENT, mHomeFragmentTag);
        startActivity(i);
    }

    @Event(R.id.title_leftImg)
    private void onLineService(View view){
        Intent i = new Intent(this,WebViewActivity.class);
        i.putExtra(WebViewActivity.EXTRAS_URL, "http://m.shop.example/wx/QiaoPage.aspx");
        i.putExtra(WebViewActivity.EXTRAS_IS_LOAD_LOCAL,true);
        i.putExtra(WebViewActivity.EXTRAS_TITLE,"在线客服");
        startActivity(i);
        finish();
    }

    @Event(R.id.title_rightImg)
    private void callHotLine(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Constant.sHotLine));
            startActivity(intent);
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }
}
