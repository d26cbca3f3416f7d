/*
 * Resets a password through phone verification. Tapping the verify button requests a code for the
 * typed number and starts a once-per-second countdown on the button. The reset button checks the
 * inputs against the code and number the server returned before sending the new password. The
 * countdown Handler and mCount are shared by both paths: a failed code request stops the countdown
 * early, and onDestroy removes any pending ticks.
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
import com.quabelor.coreOneUtil.UIUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_forget_password)
public class ForgetPasswordActivity extends BaseActivity{


    @ViewInject(R.id.tv_get_verify)
    private TextView mVerifyBtn;
    @ViewInject(R.id.et_birthday_input)
    private EditText mTelInput;
    @ViewInject(R.id.et_tel_verify)
    private EditText mVerify;
    @ViewInject(R.id.et_new_password)
    private EditText mNewWordInput;
    @ViewInject(R.id.et_confirm_password)
    private EditText mConfirmInput;

    private String mCode;
    private String mCodeTel;
    /**
     * A value of 60 means idle; any smaller value means a countdown is running, which blocks new
     * code requests.
     */
    private int mCount = 60;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace from 60: the first tick shows 60 and leaves 59, later ticks show 59 down to 1,
            // and the tick that finds 0 restores the label and resets to 60, so requests reopen
            // after about 60 seconds.
            if (mCount > 0) {
                mHandler.sendEmptyMessageDelayed(0, 1000);
                mVerifyBtn.setText(String.valueOf(mCount));
                mCount--;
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
        // Drops pending ticks so the Handler stops updating the button once the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void setViewText(){
        // mTitleText was looked up by the base class during super.onCreate.
        mTitleText.setText(getString(R.string.forget_password));
    }
    @Event(R.id.tv_get_verify)
    private void getVerify(View view) {
        final String tel = mTelInput.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            UIUtil.toast(this, "请先输入手机号");
        } else {
            // The countdown starts before the request returns, so repeated taps while it runs are
            // ignored.
            if (mCount >= 60) {
                mHandler.sendEmptyMessage(0);
                mHttpCancel = HttpService.getCode(this, tel, "1", new HttpService.HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // Both the code and the number it was sent to are kept, so the check in
                        // resetPassword fails if the number is edited afterwards.
                        mCode = (String) o;
                        mCodeTel = tel;
                    }

                    @Override
                    public void onFail(String e) {
                        mHandler.removeMessages(0);
                        mCount = 60;
                        mVerifyBtn.setText("获取验证码");
                        UIUtil.toast(ForgetPasswordActivity.this, e);
                    }
                });
            }
        }
    }

    @Event(R.id.reset_password_btn)
    private void resetPassword(View view){
        String tel = mTelInput.getText().toString();
        String verify = mVerify.getText().toString();
        String newPassword = mNewWordInput.getText().toString();
        String confirmPassword = mConfirmInput.getText().toString();

        if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(verify)
                || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
            UIUtil.toast(this, "请输入完整信息");
        } else if (!verify.equals(mCode) || !tel.equals(mCodeTel)) {
            UIUtil.toast(this, "验证码不正确");
        } else if (confirmPassword.length() < 6) {
            UIUtil.toast(this, "密码长度必须大于6位");
        } else if (!newPassword.equals(confirmPassword)) {
            UIUtil.toast(this, "两次密码输入不一致");
        } else {
            // At this point confirmPassword equals newPassword. On success MainActivity is started
            // while this screen stays on the back stack.
            mHttpCancel = HttpService.updatePassword(this, tel, confirmPassword, new HttpService.HttpCallback() {
                @Override
                public void onSuccess(Object o) {
                    Intent i = new Intent(ForgetPasswordActivity.this,MainActivity.class);
                    startActivity(i);
                }

                @Override
                public void onFail(String e) {
                    UIUtil.toast(ForgetPasswordActivity.this, "修改失败,请重试");
                }
            });
        }
    }

}
