package com.quabelor.aijiaw;

import com.facebook.soloader.SoLoader;
import com.quabelor.aijiaw.application.BaseApplication;

/**
 * The app under Robolectric: Fresco's native loader runs in test mode, since Robolectric gives no
 * native library folder.
 */
public class TestApplication extends BaseApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
