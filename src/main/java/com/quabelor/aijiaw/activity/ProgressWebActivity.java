package com.quabelor.aijiaw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.custom.ProgressWebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows the page named by the "url" extra. The toolbar's left image closes the screen.
 */
@ContentView(R.layout.activity_progressweb)
public class ProgressWebActivity extends BaseActivity {
    @ViewInject(R.id.web)
    private ProgressWebView webView;

    @ViewInject(R.id.top)
    protected Toolbar toolbar;

    @ViewInject(R.id.head_title_small)
    private TextView toolbarTitle;

    @ViewInject(R.id.title_rightImg)
    private ImageView rightBtn;

    @ViewInject(R.id.title_leftImg)
    private ImageView leftBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);

        Intent data = getIntent();
        if(data != null) {
            String url = data.getStringExtra("url");
            // JavaScript is enabled before loadUrl so the first page's scripts can run.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);

            //解决webView超链接打不开的问题，加上这句话跳转的时候直接打开在本应用而不是打开系统浏览器
            webView.setWebViewClient(new WebViewClient(){

                // Returning true tells WebView the app handled this navigation itself; the
                // view.loadUrl call keeps it in this WebView.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
