/*
 * Plain data holder for one member's profile, with two int ids and nine text fields, each read and
 * written only through its getter and setter with no checks. CacheService keeps one instance in
 * memory as the current user. It passes that instance to the preferences store, which turns it
 * into a single string under the "usermodel" key and back.
 */
package com.quabelor.aijiaw.model;

public class UserModel extends BaseModel {

	/**
	 * An int, so a fresh model reports 0 here rather than null.
	 */
	private int mMemberID;

	private int mAreaID;

	private String mNickName;

	private String mTrueName;

	/**
	 * Kept as free text; no date format is parsed or enforced.
	 */
	private String mBirthday;

	private String mEmail;

	private String mQQ;

	private String mTel;

	private String mMobile;

	private String mAddress;

	private String mSex;

	public int getMemberID() {
		return mMemberID;
	}

	public void setMemberID(int memberID) {
		mMemberID = memberID;
	}

	public int getAreaID() {
		return mAreaID;
	}

	public void setAreaID(int areaID) {
		mAreaID = areaID;
	}

	public String getNickName() {
		return mNickName;
	}

	public void setNickName(String nickName) {
		mNickName = nickName;
	}

	public String getTrueName() {
		return mTrueName;
	}

	public void setTrueName(String trueName) {
		mTrueName = trueName;
	}

	public String getBirthday() {
		return mBirthday;
	}

	public void setBirthday(String birthday) {
		mBirthday = birthday;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String email) {
		mEmail = email;
	}

	public String getQQ() {
		return mQQ;
	}

	public void setQQ(String QQ) {
		mQQ = QQ;
	}

	public String getTel() {
		return mTel;
	}

	public void setTel(String tel) {
		mTel = tel;
	}

	public String getMobile() {
		return mMobile;
	}

	public void setMobile(String mobile) {
		mMobile = mobile;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		mAddress = address;
	}

	public String getSex() {
		return mSex;
	}

	public void setSex(String sex) {
		this.mSex = sex;
	}

	@Override
	public String toString() {
		// Lists every field except mSex, so the sex value does not appear in this output.
		return "UserModel{" +
				"mMemberID=" + mMemberID +
				", mAreaID=" + mAreaID +
				", mNickName='" + mNickName + '\'' +
				", mTrueName='" + mTrueName + '\'' +
				", mBirthday='" + mBirthday + '\'' +
				", mEmail='" + mEmail + '\'' +
				", mQQ='" + mQQ + '\'' +
				", mTel='" + mTel + '\'' +
				", mMobile='" + mMobile + '\'' +
				", mAddress='" + mAddress + '\'' +
				'}';
	}
}
