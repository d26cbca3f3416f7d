/*
 * Shows the settings screen, fetches the newest version from the server and compares it with the
 * cached version. When the server's version is higher, a tip appears and the version row opens the
 * download page in a WebView. Clicking the row also saves the new version, so the tip no longer
 * appears on later visits. The share row posts the download link to the WeChat timeline. It needs
 * the version fetch to have succeeded first and shows a toast otherwise.
 */
package com.quabelor.aijiaw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.application.BaseApplication;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.model.VersionModel;
import com.quabelor.aijiaw.service.CacheService;
import com.quabelor.coreOneUtil.UIUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    @ViewInject(R.id.rl_version)
    private RelativeLayout mVersonLayout;
    @ViewInject(R.id.tv_version_tips)
    private TextView mTips;
    @ViewInject(R.id.tv_version)
    private TextView mVersion;
    private VersionModel mVersionModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewText();
        fetchVersion();
    }

    private void setViewText() {
        mTitleText.setText(getString(R.string.setting));
    }

    private void fetchVersion() {
        // The callback is raw, so data arrives as Object and is cast to VersionModel.
        mHttpCancel = HttpService.getNewVersion(this, new HttpService.HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                mVersionModel = (VersionModel) data;
                // Each dotted part counts two places below the one before it, so "1.10" reads as
                // 1.10 and ranks above "1.9" (1.09), and "1.2.3" reads as 1.0203.
                float parsed = 0;
                // Every dotted part must be a whole number for Integer.valueOf.
                String[] parts = mVersionModel.getVersion().split("\\.");
                for (int i = 0; i < parts.length; i++) {
                    parsed += Integer.valueOf(parts[i]) / (float) Math.pow(100, i);
                }
                // The loop reassigns parsed, so a final copy is needed for the click listener to
                // capture.
                final float version = parsed;
                mVersion.setText(mVersionModel.getVersion());
                // A failed fetch, or a version that is not higher, leaves the row without a click
                // listener.
                if (CacheService.getVersion(SettingActivity.this) < version) {
                    mTips.setText("(有新版本,点击下载)");
                    mVersonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The version is saved before the page opens, so the tip stops
                            // appearing even if the download never completes.
                            CacheService.setVersion(SettingActivity.this, version);
                            Intent i = new Intent(SettingActivity.this, WebViewActivity.class);
                            i.putExtra(WebViewActivity.EXTRAS_URL, mVersionModel.getDown());
                            i.putExtra(WebViewActivity.EXTRAS_IS_LOAD_LOCAL, false);
                            startActivity(i);
                        }
                    });
                }
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    @Event(R.id.ll_down_url)
    private void shareDownUrl(View view) {
        if (mVersionModel != null) {
            WXWebpageObject webPageObject = new WXWebpageObject();
            webPageObject.webpageUrl = mVersionModel.getDown();

            WXMediaMessage msg = new WXMediaMessage(webPageObject);
            msg.title = "示例商城App下载地址";
            msg.description = "";

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time makes each request's transaction id distinct.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;

            ((BaseApplication) getApplicationContext()).mIWXAPI.sendReq(req);
        } else {
            UIUtil.toast(this, "下载链接获取失败");
        }
    }
}
