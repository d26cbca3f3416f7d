package com.quabelor.aijiaw;

import static com.quabelor.aijiaw.AccountSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.fragment.LoggedFragment;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The order screens as a user drives them: lists, rows, the xUtils-bound buttons and the result dialogs. */
class OrderSupport {

    /** The app with the seeded user 孙丽 (member 31) logged in on the 个人中心 tab. */
    static MainActivity loggedIn() throws Exception {
        MainActivity main = personalTab();
        assertNull(login(main, "13900000031", "123456"));
        return main;
    }

    /** Opens an order list from the logged-in tab. */
    static Activity orders(MainActivity main, int entry) throws Exception {
        Thread.sleep(310);
        return open(main, shown(main, LoggedFragment.TAG).findViewById(entry));
    }

    /** Clicks a button bound by xUtils, which drops a click that comes within 300 ms of the one before. */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(310);
        click(view);
    }

    static int rows(Activity list) {
        ShadowLooper.idleMainLooper();
        return ((RecyclerView) list.findViewById(R.id.rv_order_list)).getAdapter().getItemCount();
    }

    /** Waits for the list's first page and returns the row at the position, laid out. */
    static View row(Activity list, int position) throws InterruptedException {
        ServerSupport.await(() -> rows(list) > position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return ((RecyclerView) list.findViewById(R.id.rv_order_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits until the screen's text view shows the text (a fetched order); fails when it doesn't. */
    static void awaitText(Activity screen, int id, String expected) throws InterruptedException {
        ServerSupport.await(() -> expected.equals(text(screen, id)));
        assertEquals(expected, text(screen, id));
    }

    /** The buttons or title of the dialog on top showing the text; empty when none shows it. */
    static ArrayList<View> dialogViews(String text) {
        ArrayList<View> found = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** Waits for a dialog titled so, then presses its button. */
    static void answer(String title, String button) throws InterruptedException {
        ServerSupport.await(() -> !dialogViews(title).isEmpty());
        assertFalse("no dialog " + title, dialogViews(title).isEmpty());
        click(dialogViews(button).get(0));
    }
}
