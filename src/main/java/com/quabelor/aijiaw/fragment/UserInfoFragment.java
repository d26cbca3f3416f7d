/*
 * Profile editor: fills a form from the cached UserModel and sends the edits through
 * HttpService.editUserInfo. Sex is picked with three mutually exclusive check boxes, the birthday
 * with a DatePicker dialog, and the location as province, city and area from the local
 * LocationModel table. Location rows form a tree by parentId, with 0 marking provinces. Each
 * spinner lists the children of the level above, loaded on first tap and cleared when a higher
 * level changes. On success the new model replaces the cache and the activity closes.
 */
package com.quabelor.aijiaw.fragment;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.custom.MySpinner;
import com.quabelor.aijiaw.custom.SpinnerPopWindow;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.model.LocationModel;
import com.quabelor.aijiaw.model.UserModel;
import com.quabelor.aijiaw.service.CacheService;
import com.quabelor.aijiaw.utils.DbUtils;
import com.quabelor.aijiaw.utils.ScreenUtils;
import com.quabelor.coreOneUtil.UIUtil;
import com.quabelor.coreTwoUtil.GRegUtils;
import com.quabelor.coreTwoUtil.GScreenUtils;
import com.quabelor.log.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_user_info)
public class UserInfoFragment extends BaseFragment {

	@ViewInject(R.id.et_nick_name)
	private EditText mNickName;

	@ViewInject(R.id.et_name)
	private EditText mName;

	@ViewInject(R.id.et_email)
	private EditText mEmail;

	@ViewInject(R.id.cb_male)
	private CheckBox mMale;

	@ViewInject(R.id.cb_female)
	private CheckBox mFemale;

	@ViewInject(R.id.cb_secrecy)
	private CheckBox mSecrecy;

	@ViewInject(R.id.et_birthday_input)
	private TextView mBirthday;

	@ViewInject(R.id.et_qq_num)
	private EditText mQQ;

	@ViewInject(R.id.et_fixed_telephone)
	private EditText mTel;

	@ViewInject(R.id.et_shipping_address)
	private EditText mAddress;

	@ViewInject(R.id.custom_province_spinner)
	private MySpinner mProvinceSpinner;

	@ViewInject(R.id.custom_city_spinner)
	private MySpinner mCitySpinner;

	@ViewInject(R.id.custom_area_spinner)
	private MySpinner mAreaSpinner;

	private UserModel mUserModel;

	/**
	 * The city and area lists start empty and are filled lazily; an empty list means not loaded
	 * yet.
	 */
	private List<LocationModel> mProvinceList = new ArrayList<>();
	private List<LocationModel> mCityList = new ArrayList<>();
	private List<LocationModel> mAreaList = new ArrayList<>();

	private SpinnerPopWindow mSpinnerPopWindow;

	/**
	 * Birthday state with a 1-based month, converted to and from DatePicker's 0-based months. It
	 * is not read from the stored birthday, so the first dialog opens at 2016-02-01 and later ones
	 * open at the last date picked.
	 */
	private int mYear = 2016, mMonth = 2, mDay = 1;

	private LocationModel mProvinceLocation;
	private LocationModel mCityLocation;
	private LocationModel mAreaLocation;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Listeners are attached after initData, so the boxes it checks do not run the exclusion
		// logic.
		initProvinceList();
		initData();
		initListener();
	}

	private void initData() {
		mUserModel = CacheService.getUserModel(getActivity());
		if (mUserModel != null) {
			mNickName.setText(mUserModel.getNickName() == null ? "" : mUserModel.getNickName());
			mName.setText(mUserModel.getTrueName() == null ? "" : mUserModel.getTrueName());
			if (mUserModel.getBirthday() != null && !TextUtils.isEmpty(mUserModel.getBirthday().trim())) {
				mBirthday.setText(mUserModel.getBirthday());
			}
			mEmail.setText(mUserModel.getEmail() == null ? "" : mUserModel.getEmail());
			mQQ.setText(mUserModel.getQQ() == null ? "" : mUserModel.getQQ());
			mTel.setText(mUserModel.getTel() == null ? "" : mUserModel.getTel());
			mAddress.setText(mUserModel.getAddress() == null ? "" : mUserModel.getAddress());

			// A stored sex of "0" checks female and "1" checks male. Any other number checks
			// nothing, and a null sex checks secrecy. saveInfo writes the same codes and leaves
			// sex unset for secrecy.
			if (mUserModel.getSex() != null) {
				switch (Integer.valueOf(mUserModel.getSex())) {
					case 0:
						mFemale.setChecked(true);
						break;
					case 1:
						mMale.setChecked(true);
						break;
				}
			} else {
				mSecrecy.setChecked(true);
			}

			setLocationData(mUserModel.getAreaID());
		}
	}

	/**
	 * Walks up parentId links from the stored id. A row without a positive parentId is shown as
	 * the province. A row whose parent has none fills province and city. A row two steps below
	 * fills all three. Example: id 7 with parent 3, where 3 has parent 0, puts row 3 in the
	 * province spinner and row 7 in the city spinner. A missing row at any step leaves the
	 * spinners and picks untouched.
	 */
	private void setLocationData(int areaID) {
		try {
			LocationModel areaModel = DbUtils.getInstance(getActivity()).getDbManager().selector(LocationModel.class)
					.where("id", "=", areaID).findFirst();
			if (areaModel != null) {
				if (areaModel.getParentId() > 0) {
					LocationModel cityModel = DbUtils.getInstance(getActivity()).getDbManager().selector(LocationModel.class)
							.where("id", "=", areaModel.getParentId()).findFirst();
					if (cityModel != null) {
						if (cityModel.getParentId() > 0) {
							LocationModel provinceModel = DbUtils.getInstance(getActivity()).getDbManager().selector(LocationModel.class)
									.where("id", "=", cityModel.getParentId()).findFirst();
							if (provinceModel != null) {
								mProvinceSpinner.setSpinnerText(provinceModel.getName());
								mCitySpinner.setSpinnerText(cityModel.getName());
								mAreaSpinner.setSpinnerText(areaModel.getName());
								mProvinceLocation = provinceModel;
								mCityLocation = cityModel;
								mAreaLocation = areaModel;
							}

						} else {
							mProvinceSpinner.setSpinnerText(cityModel.getName());
							mCitySpinner.setSpinnerText(areaModel.getName());
							mProvinceLocation = cityModel;
							mCityLocation = areaModel;
						}
					}
			} else {
				mProvinceSpinner.setSpinnerText(areaModel.getName());
				mProvinceLocation = areaModel;
			}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On a DbException the province list keeps its empty initial value.
	 */
	private void initProvinceList() {
		try {
			mProvinceList = DbUtils.getInstance(getActivity()).getDbManager().selector(LocationModel.class)
					.where("parentId", "=", 0).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void initListener() {
		mSecrecy.setOnCheckedChangeListener(mCheckedChangeListener);
		mMale.setOnCheckedChangeListener(mCheckedChangeListener);
		mFemale.setOnCheckedChangeListener(mCheckedChangeListener);
	}

	@Event(value = R.id.custom_province_spinner)
	private void showProvinceList(View view) {
		showSpinnerWindow(view, (List) mProvinceList);
	}

	@Event(value = R.id.custom_city_spinner)
	private void showCityList(View view) {
		// A province is required first. Choosing another province clears this list, so the next
		// tap reloads it for that province.
		if (mProvinceLocation == null) {
			UIUtil.toast(getActivity(), "请先选择省份");
		} else {
			try {
				if (mCityList.size() == 0) {
					mCityList = DbUtils.getInstance(getActivity()).getDbManager().selector(LocationModel.class)
							.where("parentId", "=", mProvinceLocation.getId()).findAll();
				}
				showSpinnerWindow(view, (List) mCityList);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	@Event(value = R.id.custom_area_spinner)
	private void showAreaList(View view) {
		if (mProvinceLocation == null) {
			UIUtil.toast(getActivity(), "请先选择省份");
		} else if (mCityLocation == null) {
			UIUtil.toast(getActivity(), "请先选择城市");
		} else {
			try {
				// Same lazy load for areas, keyed on the chosen city and cleared when the city or
				// province changes.
				if (mAreaList.size() == 0) {
					mAreaList = DbUtils.getInstance(getActivity()).getDbManager().selector(LocationModel.class)
							.where("parentId", "=", mCityLocation.getId()).findAll();
				}
				showSpinnerWindow(view, (List) mAreaList);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A new popup is built on each tap. Both width and height are fractions of the screen width:
	 * on a 1080-pixel-wide screen it is 810 by 720. It is anchored below mCitySpinner's top
	 * whichever spinner was tapped.
	 */
	private void showSpinnerWindow(View eventView, List<SpinnerPopWindow.SpinnerModel> list) {
		mSpinnerPopWindow = new SpinnerPopWindow(getActivity(), eventView, list, mItemClickListener);
		mSpinnerPopWindow.setWidth(GScreenUtils.getScreenWidth(getActivity()) * 3 / 4);
		mSpinnerPopWindow.setHeight(GScreenUtils.getScreenWidth(getActivity()) * 2 / 3);
		mSpinnerPopWindow.setItemHeight(ScreenUtils.getDimen(getActivity(), R.dimen.common_item_height));
		mSpinnerPopWindow.showAtLocation(mCitySpinner, Gravity.CENTER, 0,
				ScreenUtils.getDimen(getActivity(), R.dimen.common_mid_margin) + mCitySpinner.getTop());
	}

	private SpinnerPopWindow.SpinnerItemClickListener mItemClickListener = new SpinnerPopWindow.SpinnerItemClickListener() {
		@Override
		public void onSpinnerItemClick(View view, int itemPosition, Object model) {
			// The view id tells which level was picked. A new province resets city and area text,
			// lists and picks, so children of the old province are not saved. A new city resets
			// only the area list and pick.
			switch (view.getId()) {
				case R.id.custom_province_spinner:
					mProvinceLocation = (LocationModel) model;
					((MySpinner)view).setSpinnerText(mProvinceLocation.getName());

					mCitySpinner.setSpinnerText("");
					mAreaSpinner.setSpinnerText("");

					mCityList.clear();
					mAreaList.clear();
					mCityLocation = null;
					mAreaLocation = null;
					break;
				case R.id.custom_city_spinner:
					mCityLocation = (LocationModel) model;
					mAreaList.clear();
					mAreaLocation = null;
					((MySpinner)view).setSpinnerText(mCityLocation.getName());
					break;
				case R.id.custom_area_spinner:
					mAreaLocation = (LocationModel) model;
					((MySpinner)view).setSpinnerText(mAreaLocation.getName());
					break;
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checking one box unchecks the other two. Only the checked case acts, so the
			// setChecked(false) calls re-enter here with isChecked false and stop. Unchecking by
			// hand can leave none checked, which saveInfo treats like secrecy.
			switch (buttonView.getId()) {
				case R.id.cb_secrecy:
					if (isChecked) {
						mMale.setChecked(!isChecked);
						mFemale.setChecked(!isChecked);
					}
					break;
				case R.id.cb_male:
					if (isChecked) {
						mSecrecy.setChecked(!isChecked);
						mFemale.setChecked(!isChecked);
					}
					break;
				case R.id.cb_female:
					if (isChecked) {
						mSecrecy.setChecked(!isChecked);
						mMale.setChecked(!isChecked);
					}
					break;
			}
		}
	};

	@Event(value = R.id.et_birthday_input)
	private void popDateTimeDialog(View view) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.include_datetime_picker, null);
		DatePicker datePicker = (DatePicker) v.findViewById(R.id.date_picker);

		setDatePickerDividerColor(datePicker);

		// Example: mMonth 2 opens at month index 1. Picking 5 March 2016 calls back with
		// monthOfYear 2, stores mMonth 3 and shows 2016-3-5, without zero padding.
		datePicker.init(mYear, mMonth-1, mDay, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				mYear = year;
				mMonth = monthOfYear+1;
				mDay = dayOfMonth;
				mBirthday.setText(String.valueOf(year)+"-"+String.valueOf(monthOfYear+1)+"-"+String.valueOf(dayOfMonth));
				mBirthday.setTextColor(Color.BLACK);
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(v);

		// The birthday text already follows each change, so the confirm button only dismisses the
		// dialog.
		final AlertDialog dialog = builder.show();

		Button confirm = (Button) v.findViewById(R.id.btn_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Reaches each NumberPicker through DatePicker's first child and its first child. It then sets
	 * the private mSelectionDivider field to the primary color by reflection, stopping at the
	 * first field with that name. Errors are printed and the divider keeps its default.
	 */
	private void setDatePickerDividerColor(DatePicker datePicker) {
		LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);
		LinearLayout spinners = (LinearLayout) llFirst.getChildAt(0);
		for (int i = 0; i < spinners.getChildCount(); i++) {
			NumberPicker picker = (NumberPicker) spinners.getChildAt(i);
			Field[] pickerFields = NumberPicker.class.getDeclaredFields();
			for (Field pf : pickerFields) {
				if (pf.getName().equals("mSelectionDivider")) {
					pf.setAccessible(true);
					try {
						pf.set(picker, new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					break;
				}

			}
		}
	}


	@Event(value = R.id.btn_save_info)
	private void saveInfo(final View view){
		String name = mName.getText().toString();
		String nickName = mNickName.getText().toString();
		String birthDay = mBirthday.getText().toString();
		String email = mEmail.getText().toString();
		String qq = mQQ.getText().toString();
		String tel = mTel.getText().toString();
		String address = mAddress.getText().toString();
		// Stays -1 when no province, city or area has been picked.
		int areaId = -1;

		// Nickname and real name are required. Email may be empty, but when given it must pass
		// GRegUtils.isEmail. Only the first failed check is shown.
		if (TextUtils.isEmpty(nickName)){
			UIUtil.toast(getActivity(), "请先填写会员昵称");
		}else if (TextUtils.isEmpty(name)){
			UIUtil.toast(getActivity(), "请先填写真实姓名");
		}else if (!TextUtils.isEmpty(email) && !GRegUtils.isEmail(email)){
			UIUtil.toast(getActivity(), "邮箱格式填写有误");
		}else {
			// Sends the deepest pick: with a province and city chosen but no area, the city's id
			// is used.
			if (mAreaLocation != null){
				areaId = mAreaLocation.getId();
			}else if (mCityLocation != null){
				areaId = mCityLocation.getId();
			}else if (mProvinceLocation != null){
				areaId = mProvinceLocation.getId();
			}

			// Member id and mobile come from the cached user because the form does not edit them,
			// so initData must have found one.
			final UserModel model = new UserModel();
			model.setMemberID(mUserModel.getMemberID());
			model.setTrueName(name);
			model.setNickName(nickName);
			if (mMale.isChecked()){
				model.setSex("1");
			}else if (mFemale.isChecked()){
				model.setSex("0");
			}
			model.setBirthday(birthDay);
			model.setEmail(email);
			model.setQQ(qq);
			model.setTel(tel);
			model.setMobile(mUserModel.getMobile());
			model.setAddress(address);
			model.setAreaID(areaId);

			Logger.e("Dev", model.toString());
			mHttpCancelable = HttpService.editUserInfo(getActivity(), model, new HttpService.HttpCallback() {
				@Override
				public void onSuccess(Object data) {
					// The locally built model, not the response data, becomes the cached user that
					// LoggedFragment reads next.
					CacheService.setUserModel(getActivity(), model);
					getActivity().finish();
				}

				@Override
				public void onFail(String msg) {
					UIUtil.toast(getActivity(), msg);
				}
			});
		}


	}

}
