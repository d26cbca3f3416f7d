/*
 * Registers a new account with a phone number, an SMS code and a password. Tapping the code button
 * starts the countdown at once and requests a code of kind "0". On success the code and its phone
 * are kept in mCode and mCodeTel; on failure the countdown is stopped and reset. The register
 * button runs a chain of checks ending in a comparison against those two fields, then calls
 * HttpService.register and, on success, opens MainActivity on the personal tab.
 */
package com.quabelor.aijiaw.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.fragment.PersonalFragment;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.utils.RegUtils;
import com.quabelor.coreOneUtil.UIUtil;
import com.quabelor.coreTwoUtil.GRegUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {
    @ViewInject(R.id.tv_get_verify)
    private TextView mVerifyBtn;
    @ViewInject(R.id.et_birthday_input)
    private EditText mTelInput;
    @ViewInject(R.id.et_tel_verify)
    private TextView mVerify;
    @ViewInject(R.id.et_new_password)
    private EditText mNewInput;
    @ViewInject(R.id.et_confirm_password)
    private EditText mConfirmInput;
    @ViewInject(R.id.tv_read_agreement)
    private TextView mReadAgreement;
    /**
     * 60 means idle; lower values mean a countdown is running, and new code taps are ignored.
     */
    private int mCount = 60;
    /**
     * Null until a code request succeeds, so before that any typed code fails the match.
     */
    private String mCode;
    private String mCodeTel;

    /**
     * From 60 it shows 60 down to 1, one per second, then the next tick restores the label and
     * resets mCount to 60.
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
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown from reposting after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void init() {
        mTitleText.setText(getString(R.string.register));
        // setFlags replaces all paint flags, which drops anti-aliasing, so the next line switches
        // it back on.
        mReadAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mReadAgreement.getPaint().setAntiAlias(true);
    }

    @Event(R.id.tv_get_verify)
    private void getVerify(View v) {
        final String tel = mTelInput.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            UIUtil.toast(this, "请先输入手机号");
        } else {
            if (mCount >= 60) {
                // Starting the countdown before the request lowers mCount at once, so further taps
                // are ignored while the request is in flight.
                mHandler.sendEmptyMessage(0);
                mHttpCancel = HttpService.getCode(this, tel, "0", new HttpService.HttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        mCode = ((String) result);
                        mCodeTel = tel;
                    }

                    @Override
                    public void onFail(String e) {
                        // Cancels the pending tick and restores the idle state, so the user can
                        // retry at once.
                        mHandler.removeMessages(0);
                        mCount = 60;
                        mVerifyBtn.setText("获取验证码");
                        UIUtil.toast(RegisterActivity.this, e);
                    }
                });
            }
        }
    }

    @Event(R.id.tv_read_agreement)
    private void openAgreement(View v) {
        Intent i = new Intent(this, WebViewActivity.class);
        i.putExtra(WebViewActivity.EXTRAS_TITLE, "爱家网用户协议");
        i.putExtra(WebViewActivity.EXTRAS_URL, "http://test.homesite.example/wx/Agreement.aspx");
        startActivity(i);
    }

    @Event(R.id.btn_agree_register)
    private void agreeRegisater(View v) {
        String tel = mTelInput.getText().toString();
        String verify = mVerify.getText().toString();
        String newPassword = mNewInput.getText().toString();
        String confirmPassword = mConfirmInput.getText().toString();
        // The checks run in order and stop at the first failure: empty fields, empty code, phone
        // format, allowed characters, length, code match, then password equality.
        if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
            UIUtil.toast(this, "请输入手机号或密码");
        } else {
            if (TextUtils.isEmpty(verify)) {
                UIUtil.toast(this, "请输入验证码");
            } else {
                if (!RegUtils.isMobileNumber(tel)) {
                    UIUtil.toast(this, "不是有效的手机号码");
                } else {
                    if (!GRegUtils.isNumberLetter(newPassword) || !GRegUtils.isNumberLetter(confirmPassword)) {
                        UIUtil.toast(this, "密码只能为数字或英文字母");
                    } else {
                        // Only the confirmation length is checked; the later equality check makes
                        // it hold for both. A length of 6 passes and 5 is rejected.
                        if (confirmPassword.length() < 6) {
                            UIUtil.toast(this, "密码长度必须大于6位");
                        } else {
                            // The code must match the last one received, and the phone must be the
                            // one it was sent to.
                            if (!verify.equals(mCode) || !tel.equals(mCodeTel)) {
                                UIUtil.toast(this, "验证码不正确");
                            } else {
                                if (newPassword.equals(confirmPassword)) {
                                    // The confirmation value is sent; by this point it equals
                                    // newPassword.
                                    mHttpCancel = HttpService.register(this, tel, confirmPassword, new HttpService.HttpCallback() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            Intent i = new Intent(RegisterActivity.this, MainActivity.class);
                                            // Asks MainActivity to open the fragment tagged by
                                            // PersonalFragment.TAG.
                                            i.putExtra(MainActivity.EXTRAS_OPEN_FRAGMENT, PersonalFragment.TAG);
                                            startActivity(i);
                                            UIUtil.toast(RegisterActivity.this, "注册成功");
                                        }

                                        @Override
                                        public void onFail(String e) {
                                            UIUtil.toast(RegisterActivity.this, e);
                                        }
                                    });
                                } else {
                                    UIUtil.toast(this, "两次输入密码不一致");
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
