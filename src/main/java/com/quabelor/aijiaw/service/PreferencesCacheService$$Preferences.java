/*
 * SharedPreferences-backed implementation of PreferencesCacheService, with one key per property.
 * Primitive values are stored directly, with fixed defaults on read. The user model goes through a
 * Converter from the factory: it is turned into a string on write and parsed back on read. Every
 * write uses apply(), which updates the in-memory preferences at once and saves to disk in the
 * background.
 */
package com.quabelor.aijiaw.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.baoyz.treasure.Converter;
import com.quabelor.aijiaw.model.UserModel;

public class PreferencesCacheService$$Preferences implements PreferencesCacheService {
    private SharedPreferences mConfigPreferences;
    private SharedPreferences mPreferences;
    private Converter.Factory mConverterFactory;

    public PreferencesCacheService$$Preferences(Context context, Converter.Factory converterFactory) {
        // Mode 0 is Context.MODE_PRIVATE; this constructor uses the file name without a suffix.
        this.mPreferences = context.getSharedPreferences("preferencescacheservice", 0);
        this.mConverterFactory = converterFactory;
    }

    public PreferencesCacheService$$Preferences(Context context, Converter.Factory converterFactory, String name) {
        this.mConverterFactory = converterFactory;
        // A name such as "x" selects the separate file "preferencescacheservice_x", so different
        // names keep independent values.
        this.mPreferences = context.getSharedPreferences("preferencescacheservice_" + name, 0);
    }

    @Override
    public UserModel getUserModel() {
        // Without a factory the user model can be neither read nor written; CacheService catches
        // this exception when reading.
        if (this.mConverterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }
        Converter<String, UserModel> converter = this.mConverterFactory.toType(UserModel.class);
        // When the key is absent the converter receives null, and its own handling decides the
        // result.
        return converter.convert(this.mPreferences.getString("usermodel", null));
    }

    @Override
    public void setUserModel(UserModel value) {
        if (this.mConverterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }
        Converter<UserModel, String> converter = this.mConverterFactory.fromType(UserModel.class);
        String str = converter.convert(value);
        this.mPreferences.edit().putString("usermodel", str).apply();
    }

    @Override
    public void removeUserModel() {
        this.mPreferences.edit().remove("usermodel").apply();
    }

    @Override
    public boolean getIsFirstOpen() {
        return this.mPreferences.getBoolean("isfirstopen", true);
    }

    @Override
    public void setIsFirstOpen(boolean value) {
        this.mPreferences.edit().putBoolean("isfirstopen", value).apply();
    }

    @Override
    public float getGuideVersion() {
        // These defaults match the @Default values on the interface: true, 1.0, false and 0.0 for
        // the four keys.
        return this.mPreferences.getFloat("guideversion", 1.0f);
    }

    @Override
    public void setGuideVersion(float value) {
        this.mPreferences.edit().putFloat("guideversion", value).apply();
    }

    @Override
    public boolean getIsGuidePageOk() {
        return this.mPreferences.getBoolean("isguidepageok", false);
    }

    @Override
    public void setIsGuidePageOk(boolean value) {
        this.mPreferences.edit().putBoolean("isguidepageok", value).apply();
    }

    @Override
    public float getVersion() {
        return this.mPreferences.getFloat("version", 0.0f);
    }

    @Override
    public void setVersion(float value) {
        this.mPreferences.edit().putFloat("version", value).apply();
    }
}
