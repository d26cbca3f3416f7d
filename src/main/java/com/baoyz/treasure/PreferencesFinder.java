/*
 * Returns a preferences object for the requested type. If the type can hold
 * PreferencesCacheService$$Preferences, it builds one with the converter factory, using the file
 * name only when one is given. Any other type yields null.
 */
package com.baoyz.treasure;

import android.content.Context;

import com.quabelor.aijiaw.service.PreferencesCacheService$$Preferences;

public class PreferencesFinder {
    public static Object get(Context context, Class type, String fileName, Converter.Factory converterFactory) {
        if (type.isAssignableFrom(PreferencesCacheService$$Preferences.class)) {
            if (fileName == null) {
                return new PreferencesCacheService$$Preferences(context, converterFactory);
            } else {
                return new PreferencesCacheService$$Preferences(context, converterFactory, fileName);
            }
        }
        return null;

    }
}
