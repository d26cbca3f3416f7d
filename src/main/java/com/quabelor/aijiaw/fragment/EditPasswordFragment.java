/*
 * Password change screen: on save it checks that all three fields are filled and that the new
 * password matches its confirmation. It then logs in with the stored mobile number and the old
 * password, and sends the new password only after that login succeeds. Success opens MainActivity
 * with LoggedFragment's tag as the fragment to show; a failure in either request is shown as a
 * toast.
 */
package com.quabelor.aijiaw.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.service.CacheService;
import com.quabelor.coreOneUtil.UIUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改密码的界面
 */
@ContentView(R.layout.fragment_edit_password)
public class EditPasswordFragment extends BaseFragment {

    @ViewInject(R.id.et_abandon_password)
    private EditText mOrdPassword;

    @ViewInject(R.id.et_new_password)
    private EditText mNewPassword;

    @ViewInject(R.id.et_confirm_password)
    private EditText mConfirm;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Bound by xUtils to the btn_save click. Example: fields "a", "b", "c" stop at the mismatch
     * toast; "a", "b", "b" start the login request.
     */
    @Event(R.id.btn_save)
    private void save(View view) {
        String ordWord = mOrdPassword.getText().toString();
        String newWord = mNewPassword.getText().toString();
        String confirmWord = mConfirm.getText().toString();

        if (TextUtils.isEmpty(ordWord) || TextUtils.isEmpty(newWord) || TextUtils.isEmpty(confirmWord)) {
            UIUtil.toast(getActivity(), "请输入完整");
            return;
        }

        if (newWord.equals(confirmWord)) {
            // Reads the mobile number from the cached user model, so a user model must be cached.
            final String mobile = CacheService.getUserModel(getActivity()).getMobile();
            // A login with the old password proves it to the server before the new one is set.
            mHttpCancelable = HttpService.login(getActivity(), mobile, ordWord, new HttpService.HttpCallback() {
                @Override
                public void onSuccess(Object user) {
                    // confirmWord equals newWord at this point; the request replaces the finished
                    // login in mHttpCancelable.
                    mHttpCancelable = HttpService.updatePassword(getActivity(), mobile,
                            confirmWord, new HttpService.HttpCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    Intent i = new Intent(getActivity(), MainActivity.class);
                                    i.putExtra(MainActivity.EXTRAS_OPEN_FRAGMENT, LoggedFragment.TAG);
                                    startActivity(i);
                                }

                                @Override
                                public void onFail(String e) {
                                    UIUtil.toast(getActivity(), e);
                                }
                            });
                }

                @Override
                public void onFail(String e) {
                    UIUtil.toast(getActivity(), e);
                }
            });
        } else {
            UIUtil.toast(getActivity(), "两次输入不一致");
        }

    }


}
