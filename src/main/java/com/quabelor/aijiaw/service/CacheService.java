/*
 * Static facade that keeps app-wide state in memory and persists part of it through
 * PreferencesCacheService. Every method that takes a Context first calls initSharePreferences,
 * which creates the store once and reuses it afterwards. The user model is cached in a static
 * field and loaded from the store only while that field is null; setUserModel and removeUserModel
 * change the field and the store together. The verify code, phone and time live only in static
 * fields.
 */
package com.quabelor.aijiaw.service;

import android.content.Context;

import com.baoyz.treasure.Treasure;
import com.quabelor.aijiaw.model.LocationModel;
import com.quabelor.aijiaw.model.UserModel;

/**
 * 缓存服务类
 * 
 */
public class CacheService {
	/**
	 * 全局用户信息
	 */
	private static UserModel sUserModel;
	private static String sVerify;
	private static String sVerifyPhone;
	private static long sVerifyTime;
	private static float sGuideVersion;
	public static int sAreaId = 1;
	public static String sAreaName = "北京市";
	public static LocationModel sLocationModel;
	private static float sVersion;

	private static PreferencesCacheService sSharePreferences;

	/**
	 * 初始化 SharedPreferences
	 * 
	 * @param context
	 */
	public static void initSharePreferences(Context context) {
		// Creation happens once; later calls, even with another Context, keep the first store.
		if (sSharePreferences == null) {
			sSharePreferences = Treasure.get(context, PreferencesCacheService.class);
		}
	}

	/**
	 * 提供当前用户相关信息的SharedPreference Treasure.get(mContext,
	 * PreferencesCacheService.class)
	 * 
	 * @return
	 */
	public static UserModel getUserModel(Context context) {
		initSharePreferences(context);
		// The store is read only on a cache miss, so later changes written straight to the store
		// are not seen here.
		if (sUserModel == null && sSharePreferences != null) {
			try {
				sUserModel = sSharePreferences.getUserModel();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		return sUserModel;
	}

	public static void setUserModel(Context context, UserModel usermodel) {
		initSharePreferences(context);
		sUserModel = usermodel;
		if (sSharePreferences != null) {
			sSharePreferences.setUserModel(usermodel);
		}
	}

	public static void removeUserModel(Context context) {
		initSharePreferences(context);
		sUserModel = null;
		if (sSharePreferences != null) {
			sSharePreferences.removeUserModel();
		}
	}

	public static boolean isFirstOpen(Context context) {
		initSharePreferences(context);
		if (sSharePreferences != null) {
			try {
				return sSharePreferences.getIsFirstOpen();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		// With no store, the app is treated as opened for the first time.
		return true;
	}

	public static void setFirstOpen(Context context, boolean isFirst) {
		initSharePreferences(context);
		if (sSharePreferences != null) {
			sSharePreferences.setIsFirstOpen(isFirst);
		}
	}

	public static void setVerify(String verify, String phone) {
		sVerify = verify;
		sVerifyPhone = phone;
		// This is the wall-clock time in milliseconds when the code was recorded, which callers
		// can use to measure its age.
		sVerifyTime = System.currentTimeMillis();
	}

	public static String getVerify() {
		return sVerify;
	}

	public static String getVerifyPhone() {
		return sVerifyPhone;
	}

	public static long getVerifyTime() {
		return sVerifyTime;
	}

	public static void setGuideVersion(Context context, float version) {
		initSharePreferences(context);
		if (sSharePreferences != null) {
			sSharePreferences.setGuideVersion(version);
		}
	}

	public static float getGuideVersion(Context context) {
		initSharePreferences(context);
		if (sSharePreferences != null) {
			try {
				// A failed read keeps the last value returned, which is 0 before any read
				// succeeds.
				sGuideVersion = sSharePreferences.getGuideVersion();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		return sGuideVersion;
	}
	
	public static void setIsGuidePageOk(Context context, boolean isGuidePageOk) {
		initSharePreferences(context);
		if (sSharePreferences != null) {
			sSharePreferences.setIsGuidePageOk(isGuidePageOk);
		}
	}
	
	public static boolean getIsGuidePageOk(Context context) {
		initSharePreferences(context);
		return sSharePreferences != null ? sSharePreferences.getIsGuidePageOk() : false;
	}

	public static void setVersion(Context context, float version) {
		initSharePreferences(context);
		if (sSharePreferences != null) {
			sSharePreferences.setVersion(version);
		}
	}

	public static float getVersion(Context context) {
		initSharePreferences(context);
		if (sSharePreferences != null) {
			try {
				sVersion = sSharePreferences.getVersion();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		return sVersion;
	}
}
