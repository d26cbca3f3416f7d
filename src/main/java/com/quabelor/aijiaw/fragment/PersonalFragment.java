/*
 * Login form: validates a phone number and password and sends them through HttpService.login. On
 * success it caches the returned UserModel and asks MainActivity to show LoggedFragment with the
 * settings entry visible. The other handlers only start the register, forgot-password and
 * quick-check activities.
 */
package com.quabelor.aijiaw.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.activity.ForgetPasswordActivity;
import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.activity.QuickCheckActivity;
import com.quabelor.aijiaw.activity.RegisterActivity;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.listener.EnterToGoKeyListener;
import com.quabelor.aijiaw.model.UserModel;
import com.quabelor.aijiaw.service.CacheService;
import com.quabelor.aijiaw.utils.RegUtils;
import com.quabelor.coreOneUtil.UIUtil;
import com.quabelor.coreTwoUtil.GRegUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_personl)
public class PersonalFragment extends BaseFragment {

	public static String TAG = PersonalFragment.class.getName();

	@ViewInject(R.id.et_tel_verify)
	private EditText mPasswordInput;

	@ViewInject(R.id.et_birthday_input)
	private EditText mTelInput;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mPasswordInput.setOnKeyListener(new EnterToGoKeyListener(getActivity()));
	}

	@Event(value = R.id.btn_sign)
	private void login(final View view) {
		final String tel = mTelInput.getText().toString();
		final String password = mPasswordInput.getText().toString();
		// Checks run in order: both fields filled, then a valid mobile number by RegUtils, then a
		// password of digits and letters only. The first failure shows a toast and no request is
		// sent.
		if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(password)) {
			if (!RegUtils.isMobileNumber(tel)) {
				UIUtil.toast(getActivity(), "不是有效的手机号码");
			} else if (!GRegUtils.isNumberLetter(password)) {
				UIUtil.toast(getActivity(), "密码只能为数字或英文字母");
			} else {
				// The returned handle is kept in the inherited mHttpCancelable field.
				mHttpCancelable = HttpService.login(getActivity(), tel, password, new HttpService.HttpCallback() {
					@Override
					public void onSuccess(Object data) {
						hideKeyboard(view);
						mTelInput.setText("");
						mPasswordInput.setText("");
						// The callback's data must be a UserModel. It is cached before the
						// fragment switch because LoggedFragment reads the user from CacheService,
						// and the non-null new Bundle passes LoggedFragment's receiveBundle check,
						// so its views refresh.
						CacheService.setUserModel(getActivity(), (UserModel) data);
						((MainActivity) getActivity()).mOpenTag = LoggedFragment.TAG;
						((MainActivity) getActivity()).changeFragmentAnOnResume(LoggedFragment.TAG, new Bundle());
						((MainActivity) getActivity()).setSettingVisibility(true);
					}

					@Override
					public void onFail(String msg) {
						UIUtil.toast(getActivity(), msg);
					}
				});
			}
		} else {
			UIUtil.toast(getActivity(), "请输入手机号或密码");
		}

	}

	@Event(value = R.id.tv_register)
	private void register(View view) {
		Intent i = new Intent(getActivity(), RegisterActivity.class);
		startActivity(i);
	}

	@Event(value = R.id.tv_forget_password)
	private void forgetPassword(View view) {
		Intent i = new Intent(getActivity(), ForgetPasswordActivity.class);
		startActivity(i);
	}

	@Event(value = R.id.btn_quick_check)
	private void quickCheck(View view) {
		Intent i = new Intent(getActivity(), QuickCheckActivity.class);
		startActivity(i);
	}
}
