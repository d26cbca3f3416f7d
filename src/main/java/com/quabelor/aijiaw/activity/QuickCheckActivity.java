/*
 * Lets a user look up orders by phone number after proving the number with an SMS code. Tapping
 * the code button requests a code of kind "2". On success the code and phone are stored through
 * CacheService, and a one-second countdown on the button starts, driven by mHandler and the shared
 * mCount. The query button checks the typed values against what CacheService holds and, if the
 * code is recent enough, opens OrderListActivity with the phone number.
 */
package com.quabelor.aijiaw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.service.CacheService;
import com.quabelor.aijiaw.utils.RegUtils;
import com.quabelor.coreOneUtil.UIUtil;
import com.quabelor.log.Logger;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_quick_check)
public class QuickCheckActivity extends BaseActivity {
    @ViewInject(R.id.et_birthday_input)
    private EditText mTelInput;
    @ViewInject(R.id.et_tel_verify)
    private EditText mVerifyInput;
    @ViewInject(R.id.tv_get_verify)
    private TextView mVerifyBtn;
    /**
     * Countdown state: 60 means idle and ready for a new request, and any lower value means a
     * countdown is running.
     */
    private int mCount = 60;
    /**
     * Codes older than this many milliseconds (600000) are refused by query.
     */
    private long mVerifyTimeOut = 10 * 60 * 1000;       // 验证码超时时长 (10分)

    /**
     * Each message shows mCount and reposts itself one second later. From 60 it shows 60 down to
     * 1, then the 61st message restores the label and resets mCount to 60, about 60 seconds in
     * all.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mCount > 0) {
                mHandler.sendEmptyMessageDelayed(0, 1000);
                mVerifyBtn.setText(String.valueOf(mCount));
                mCount -= 1;
            } else {
                mVerifyBtn.setText("获取验证码");
                mCount = 60;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending tick so the countdown stops reposting once the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void setViewText() {
        mTitleText.setText(getString(R.string.quick_check));
    }

    @Event(R.id.tv_get_verify)
    private void getCode(View v) {
        final String tel = mTelInput.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            UIUtil.toast(this, "请先输入手机号");
        } else {
            // Requests only when no countdown runs; here the countdown starts in onSuccess, not on
            // the tap.
            if (mCount >= 60) {
                mHttpCancel = HttpService.getCode(this, tel, "2", new HttpService.HttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // Keeps the code together with the phone it was sent to, so query can
                        // match both.
                        CacheService.setVerify((String) result, tel);
                        mHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onFail(String e) {
                        UIUtil.toast(QuickCheckActivity.this, e);
                    }
                });
            }
        }
    }

    @Event(R.id.btn_query)
    private void query(View v) {
        String tel = mTelInput.getText().toString();
        String verify = mVerifyInput.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            UIUtil.toast(this, "请先输入手机号");
        } else {
            if (TextUtils.isEmpty(verify)) {
                UIUtil.toast(this, "请输入验证码");
            } else {
                if (!RegUtils.isMobileNumber(tel)) {
                    UIUtil.toast(this, "不是有有效的手机号");
                } else {
                    // The typed code must equal the cached one, and the typed phone must be the
                    // one the code was sent to; a null cache means no code has been received.
                    if (CacheService.getVerify() != null && verify.equals(CacheService.getVerify())
                            && tel.equals(CacheService.getVerifyPhone())) {
                        // Age is measured from CacheService.getVerifyTime: at 599999 ms the code
                        // still passes, and at 600000 ms it is expired.
                        if (System.currentTimeMillis() - CacheService.getVerifyTime() < mVerifyTimeOut) {
                            Intent i = new Intent(this, OrderListActivity.class);
                            i.putExtra(OrderListActivity.EXTRAS_TEL_NUM, tel);
                            startActivity(i);
                            Logger.e("Aye", (System.currentTimeMillis() - CacheService.getVerifyTime()) + "");
                        } else {
                            UIUtil.toast(this, "验证码过期");
                        }
                    } else {
                        UIUtil.toast(this, "验证码不正确");
                    }
                }
            }
        }
    }
}
