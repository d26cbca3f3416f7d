/*
 * Declares the stored settings as getter, setter and remover methods, and Treasure.get in
 * CacheService returns the implementation. Each @Default gives the value a getter returns before
 * its key is written.
 */
package com.quabelor.aijiaw.service;

import com.baoyz.treasure.Default;
import com.baoyz.treasure.Preferences;
import com.baoyz.treasure.Remove;
import com.quabelor.aijiaw.model.UserModel;

@Preferences
public interface PreferencesCacheService {

	/**
	 * 当前用户的信息
	 */
	UserModel getUserModel();

	void setUserModel(UserModel user);

	@Remove
	void removeUserModel();

	@Default("true")
	boolean getIsFirstOpen();

	void setIsFirstOpen(boolean isFirstOpen);

	@Default("1.0f")
	float getGuideVersion();

	void setGuideVersion(float version);
	
	@Default("false")
	boolean getIsGuidePageOk();

	void setIsGuidePageOk(boolean isGuidePageOk);

	@Default("0.0f")
	float getVersion();

	void setVersion(float version);
}
