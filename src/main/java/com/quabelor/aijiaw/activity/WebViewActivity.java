/*
 * Shows a web page given by intent extras in a WebView with JavaScript enabled, keeping every
 * followed link inside that same view.
 */
package com.quabelor.aijiaw.activity;

import android.content.Intent;
import android.net.Uri;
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
 * Shows the page named by the url extra under the title extra. When is.load.local is false the
 * page is handed to the system instead. The toolbar's left image closes the screen.
 */
@ContentView(R.layout.activity_progressweb)
public class WebViewActivity extends BaseActivity {
    /**
     * Key for the page address, read with getStringExtra.
     */
    public static final String EXTRAS_URL = "com.quabelor.aijiaw.activity.webview.url";
    public static final String EXTRAS_TITLE = "com.quabelor.aijiaw.activity.webview.title_string";
    /**
     * Boolean key; when it is missing the default true keeps the page in this screen.
     */
    public static final String EXTRAS_IS_LOAD_LOCAL = "com.quabelor.aijiaw.activity.webview.is.load.local";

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
            String url = data.getStringExtra(EXTRAS_URL);
            // A link such as the download address goes to the system, not into this WebView.
            if (!data.getBooleanExtra(EXTRAS_IS_LOAD_LOCAL, true)) {
                // ACTION_VIEW lets the system choose an app for the address; finish closes this
                // screen, and the return skips the WebView setup, whose views would go unused.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                finish();
                return;
            }
            toolbarTitle.setText(data.getStringExtra(EXTRAS_TITLE));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);

            //解决webView超链接打不开的问题，加上这句话跳转的时候直接打开在本应用而不是打开系统浏览器
            webView.setWebViewClient(new WebViewClient(){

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
                // The left toolbar image closes the screen without going back through the
                // WebView's page history.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
