package com.quabelor.aijiaw;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.fragment.PersonalFragment;
import com.quabelor.aijiaw.service.CacheService;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The account screens as a user drives them: the personal tab, typing, clicking, toasts and the SMS a phone gets. */
class AccountSupport {

    /** What the stand-in server prints: it texts each SMS code there. */
    private static final ByteArrayOutputStream PRINTED = new ByteArrayOutputStream();

    static {
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public synchronized void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                PRINTED.write(b, off, len);
            }
        }, true));
    }

    private static long lastTap;

    /** Launches the app with the guide seen and nobody logged in, and opens the 个人中心 tab. */
    static MainActivity personalTab() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CacheService.setFirstOpen(app, false);
        CacheService.setGuideVersion(app, 9f);
        CacheService.setIsGuidePageOk(app, false);
        CacheService.removeUserModel(app);
        MainActivity main = (MainActivity) AppSupport.launch();
        click(main.findViewById(R.id.rl_personal_center));
        return main;
    }

    /** The view of the fragment shown under the tag; fails when it is not the one shown. */
    static View shown(FragmentActivity host, String tag) {
        android.support.v4.app.Fragment fragment = host.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag + " not shown", fragment != null && fragment.isVisible());
        return fragment.getView();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    /** A user's tap, a second after the last one: xUtils drops a tap within 300 ms (wall clock) of another. */
    static void click(View view) throws InterruptedException {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(Math.max(0, lastTap + 310 - System.currentTimeMillis()));
        lastTap = System.currentTimeMillis();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks and opens the screen the click starts. */
    static Activity open(Activity from, View view) throws Exception {
        click(view);
        return AppSupport.next(from);
    }

    /** Clicks and returns the toast that follows, waiting for the server when it answers. */
    static String toastAfter(View view) throws Exception {
        int before = ShadowToast.shownToastCount();
        click(view);
        ServerSupport.await(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in from the personal tab's form and waits for the server's answer. */
    static String login(MainActivity main, String phone, String password) throws Exception {
        View form = shown(main, PersonalFragment.TAG);
        type(form, R.id.et_birthday_input, phone);
        type(form, R.id.et_tel_verify, password);
        int before = ShadowToast.shownToastCount();
        click(form.findViewById(R.id.btn_sign));
        ServerSupport.await(() -> CacheService.getUserModel(main) != null || ShadowToast.shownToastCount() > before);
        ShadowLooper.idleMainLooper();
        return ShadowToast.shownToastCount() > before ? ShadowToast.getTextOfLatestToast() : null;
    }

    /** Asks for a code on a register or reset screen; returns the code texted to the phone 5 s later. */
    static String smsCode(Activity screen, String phone) throws Exception {
        type(screen, R.id.et_birthday_input, phone);
        int printed = PRINTED.toString().length();
        click(screen.findViewById(R.id.tv_get_verify));
        Matcher sms = Pattern.compile("SMS to " + phone + ": (\\d+)").matcher("");
        ServerSupport.await(() -> sms.reset(PRINTED.toString().substring(printed)).find());
        seconds(5);
        return sms.group(1);
    }

    /** Lets the app's clock run, a second at a time, while the server's answers come in. */
    static void seconds(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(10);
        }
    }
}
