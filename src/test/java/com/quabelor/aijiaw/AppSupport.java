package com.quabelor.aijiaw;

import android.app.Activity;
import android.content.Intent;

import com.quabelor.aijiaw.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user does: launches SplashActivity and follows the screens each one starts.
 */
public class AppSupport {

    /** Launches the app and lets its clock run until the splash opens the next screen, which is returned. */
    public static Activity launch() throws Exception {
        ServerSupport.start();
        return waitForNext(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Lets the clock run (at most 10 s of app time) until the activity starts another one, then sets that one up. */
    public static Activity waitForNext(Activity from) throws Exception {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
            next = shadowOf(from).getNextStartedActivity();
        }
        return next == null ? null : start(next);
    }

    /** The screen that the activity started last, set up. */
    public static Activity next(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Creates, starts and resumes the activity an intent names, with that intent. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
