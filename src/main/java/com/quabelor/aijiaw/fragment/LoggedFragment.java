/*
 * Shows the signed-in user's mobile number and real name from the cached UserModel, and links to
 * settings, profile details, two order lists and a hotline call. onActivityCreated sets the
 * default avatar and fills the views. receiveBundle refills them when a Bundle arrives, as
 * PersonalFragment's login sends one. mUserModel, loaded by showUserData, feeds the order-list
 * extras. Signing out clears the cache and tells MainActivity to switch to PersonalFragment and
 * hide the settings entry.
 */
package com.quabelor.aijiaw.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.activity.OrderListActivity;
import com.quabelor.aijiaw.activity.SettingActivity;
import com.quabelor.aijiaw.activity.UserInfoActivity;
import com.quabelor.aijiaw.constant.Constant;
import com.quabelor.aijiaw.model.UserModel;
import com.quabelor.aijiaw.service.CacheService;
import com.quabelor.log.Logger;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_personl_logined)
public class LoggedFragment extends BaseFragment {

	public static String TAG = LoggedFragment.class.getClass().getName();

	@ViewInject(R.id.fresco_profile_images)
	private SimpleDraweeView mProfileImg;

	@ViewInject(R.id.tv_user_id)
	private TextView mUserID;

	@ViewInject(R.id.tv_user_name)
	private TextView mUserName;

	private UserModel mUserModel;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.e("Dev", "LoggedFragment onActivityCreated");
		super.onActivityCreated(savedInstanceState);

		init();
		showUserData();
	}

	private void init() {
		mProfileImg.setImageResource(R.mipmap.default_profile_images);
	}

	@Override
	public void receiveBundle() {
		super.receiveBundle();

		// A null bundle skips the refresh. PersonalFragment's login passes new Bundle(), which is
		// non-null, so the newly cached user is shown.
		if (this.getBundle() != null) {
			showUserData();
		}
	}

	/**
	 * Rereads the cache on every call, so it reflects whatever login or the profile editor last
	 * stored. Views are written only when a user is cached and the inherited injected flag is set;
	 * otherwise mUserModel still changes but the text stays as it was.
	 */
	private void showUserData() {
		mUserModel = CacheService.getUserModel(getActivity());

		if (mUserModel != null && injected) {
			Logger.e(mUserModel.toString());
			mUserID.setText(String.valueOf(mUserModel.getMobile()));
			// A null real name shows as empty text instead of the word null.
			mUserName.setText(mUserModel.getTrueName() == null ? "" : mUserModel.getTrueName());
		}
	}

	@Event(value = R.id.tv_user_setting)
	private void gotoSetting(View view) {
		Intent i = new Intent(getActivity(), SettingActivity.class);
		startActivity(i);
	}

	@Event(value = R.id.btn_profile_image)
	private void gotoUserInfoDetail(View view) {
		Intent i = new Intent(getActivity(), UserInfoActivity.class);
		startActivity(i);
	}

	@Event(value = R.id.ll_running_water_order)
	private void gotoFlshGoOrder(View view) {
		Intent i = new Intent(getActivity(), OrderListActivity.class);
		// Both order lists open the same activity with identical extras except the open type
		// (TYPE_FLASH_GO here, TYPE_ACTIVITY below). They need mUserModel, which showUserData loads.
		i.putExtra(OrderListActivity.EXTRAS_OPEN_TYPE, OrderListActivity.TYPE_FLASH_GO);
		i.putExtra(OrderListActivity.EXTRAS_TEL_NUM, mUserModel.getMobile());
		i.putExtra(OrderListActivity.EXTRAS_MEMBER_ID, String.valueOf(mUserModel.getMemberID()));
		startActivity(i);
	}

	@Event(value = R.id.ll_cash_order)
	private void gotoActivityOrder(View view) {
		Intent i = new Intent(getActivity(), OrderListActivity.class);
		i.putExtra(OrderListActivity.EXTRAS_OPEN_TYPE, OrderListActivity.TYPE_ACTIVITY);
		i.putExtra(OrderListActivity.EXTRAS_TEL_NUM, mUserModel.getMobile());
		i.putExtra(OrderListActivity.EXTRAS_MEMBER_ID, String.valueOf(mUserModel.getMemberID()));
		startActivity(i);
	}

	@Event(value = R.id.btn_sign_out)
	private void signOut(View view) {
		// The cache is cleared before the switch so that nothing reading CacheService afterwards
		// finds a user. mOpenTag is assigned before changeFragmentAnOnResume is called with the
		// same tag.
		CacheService.removeUserModel(getActivity());
		((MainActivity) getActivity()).mOpenTag = PersonalFragment.TAG;
		((MainActivity) getActivity()).changeFragmentAnOnResume(PersonalFragment.TAG, null);
		((MainActivity) getActivity()).setSettingVisibility(false);
	}

	@Event(value = R.id.btn_hotline_call)
	private void hotLineCall(View view){
		// ACTION_CALL dials at once without a confirm screen, which needs the CALL_PHONE
		// permission; without it the SecurityException is caught and no call starts.
		try {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Constant.sHotLine));
			startActivity(intent);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
}
