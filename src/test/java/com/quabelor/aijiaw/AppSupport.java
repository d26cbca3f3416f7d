package com.quabelor.aijiaw;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quabelor.aijiaw.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user does: launches SplashActivity and follows the screens each one starts.
 */
public class AppSupport {

    /** The controllers of the screens set up by start, for re-entries. */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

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

    /** Drags a finger across most of the view, right to left, as a person swipes to the next page. */
    public static void swipeLeft(View view) {
        long down = SystemClock.uptimeMillis();
        int y = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, y, 0));
        for (int step = 1; step <= 10; step++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, view.getWidth() * (0.9f - 0.08f * step), y, 0));
        }
        // A pager settles frame by frame, in the computeScroll that each drawn frame calls.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            view.computeScroll();
        }
    }

    /** Creates, starts and resumes the activity an intent names, with that intent. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** Brings a singleTask screen set up by start back to the front with the intent that reaches it. */
    public static void reenter(Activity screen, Intent intent) {
        CONTROLLERS.get(screen).pause().newIntent(intent).resume();
    }
}
