/*
 * Runs the launch path as an ordinary program, with main handing the start test to JUnitCore.
 * start brings up the replacement server before SplashActivity is built, so the screens' requests
 * have somewhere to go. It then advances the main looper with run so timed work and server replies
 * land, and follows each started screen through AppSupport. After each screen, show prints its
 * text and writes a PNG, numbered in call order by mScreens.
 */
package com.quabelor.aijiaw;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabelor.aijiaw.activity.GuidePageActivity;
import com.quabelor.aijiaw.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command: runs the app in Robolectric against the replacement server, from SplashActivity
 * through the guide to MainActivity, and prints each screen's visible text with a screenshot in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    public static void main(String[] args) {
        int failures = 0;
        for (Failure failure : JUnitCore.runClasses(AppLauncher.class).getFailures()) {
            System.out.println(failure.getTrace());
            failures++;
        }
        // The exit status is the failure count, so 0 means the whole walk passed and any failed
        // assertion or exception gives a non-zero status.
        System.exit(failures);
    }

    /**
     * Counts the screens shown so far; show increments it before use, so the first file is
     * screen-1.
     */
    private int mScreens;

    @Test
    public void start() throws Exception {
        ServerSupport.start();
        System.out.println("replacement server: " + System.getProperty("aijiaw.server"));
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        run(2000); // the splash's animation plays
        show(screen);
        // waitForNext returns the screen the splash started, or null if none started within its
        // wait.
        screen = AppSupport.waitForNext(screen);
        if (screen instanceof GuidePageActivity) {
            show(screen);
            ViewPager pages = screen.findViewById(R.id.vp_guild_page);
            // At most 10 swipes, stopping as soon as the guide finishes itself, so a shorter guide
            // takes fewer swipes.
            for (int i = 0; i < 10 && !screen.isFinishing(); i++) {
                AppSupport.swipeLeft(pages);
            }
            // The guide's last started intent is the next screen; next builds and resumes it.
            screen = AppSupport.next(screen);
        }
        run(3000); // the home tab's data arrives from the server
        show(screen);
    }

    /** Lets the app's clock run, with time for the server's replies to arrive. */
    private static void run(long millis) throws InterruptedException {
        // Each pass advances app time by 50 ms and sleeps 10 ms of real time so server threads can
        // answer; run(2000) makes 40 passes with 400 ms of real sleep.
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Prints the screen's visible text and saves what it draws. */
    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        // The pre-increment numbers files from 1, so the first becomes
        // target/screen-1-SplashActivity.png.
        File png = new File("target/screen-" + ++mScreens + "-" + activity.getClass().getSimpleName() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Under the NATIVE graphics mode this draws real pixels into the bitmap, which is then
        // written losslessly as PNG.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + png + ")" + text);
    }

    private static void collectText(View view, StringBuilder text) {
        // isShown also checks every ancestor, so a hidden container drops its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty text and text drawn in a fully transparent colour (alpha 0) are left out because
        // nothing would be seen.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && Color.alpha(((TextView) view).getCurrentTextColor()) > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        // Depth-first in child order, so the printed text follows the layout's order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
