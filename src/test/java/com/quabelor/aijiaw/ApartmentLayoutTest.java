/*
 * Robolectric tests that walk the layout screen. Its rooms load into a grid, a one-click quote
 * fills the plan list, each room opens a plan list where a plan can be chosen and carried back,
 * and the confirm button passes the selected plans and their total to the order screen. openLayout
 * reaches the layout through the real home feed, while the other tests start the screens directly
 * after ServerSupport.start. The helpers idle the main looper before reading views, so queued
 * layout passes and server callbacks have run first. Dialogs are searched by their text.
 */
package com.quabelor.aijiaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabelor.aijiaw.activity.ApartmentLayoutActivity;
import com.quabelor.aijiaw.activity.DesignDetailActivity;
import com.quabelor.aijiaw.activity.OrderConfirmActivity;
import com.quabelor.aijiaw.activity.PlanListActivity;
import com.quabelor.aijiaw.model.BasePlanModel;
import com.quabelor.aijiaw.service.CacheService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A layout's rooms and plans (ApartmentLayoutActivity, PlanListActivity), from the home feed to the order. */
@RunWith(RobolectricTestRunner.class)
public class ApartmentLayoutTest {

    @Before
    public void reset() {
        // Static fields in CacheService persist from one test to the next in the same JVM, so
        // every test starts logged out in area 1 (北京市).
        Context app = RuntimeEnvironment.getApplication();
        CacheService.removeUserModel(app);
        CacheService.sAreaId = 1;
        CacheService.sAreaName = "北京市";
    }

    /** From the app's start: the home feed's first national layout (A户型, rooms 客厅 and 主卧), its rooms loaded. */
    static ApartmentLayoutActivity openLayout() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Marks the guide as already seen so that launching lands on the main screen.
        CacheService.setFirstOpen(app, false);
        CacheService.setGuideVersion(app, 9f);
        Activity main = AppSupport.launch();
        RecyclerView feed = main.findViewById(R.id.rv_vertical);
        View[] tile = new View[1];
        // The feed fills in over several replies, so each poll scrolls to the last row, lets the
        // looper lay it out, and checks whether that row is the national-layouts section; the
        // await repeats until it is.
        ServerSupport.await(() -> {
            int last = feed.getAdapter().getItemCount() - 1;
            feed.scrollToPosition(last);
            ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder row = feed.findViewHolderForAdapterPosition(last);
            if (row != null && "全国经典户型欣赏".contentEquals(((TextView) row.itemView.findViewById(R.id.tv_list_title)).getText())) {
                // tile is a one-element array so the lambda can hand the found view back out.
                tile[0] = row.itemView.findViewById(R.id.fresco_1);
            }
            return tile[0] != null;
        });
        tile[0].performClick();
        ApartmentLayoutActivity layout = (ApartmentLayoutActivity) AppSupport.next(main);
        // Two grid rows mean both rooms, 客厅 and 主卧, have loaded.
        ServerSupport.await(() -> rows(layout, R.id.rv_grid) == 2);
        return layout;
    }

    static int rows(Activity screen, int list) {
        // Idling first runs pending layout passes, so the count reflects the latest adapter data.
        ShadowLooper.idleMainLooper();
        // getChildCount counts rows that are laid out, not adapter items, so it equals the data
        // size only while every row fits on screen.
        return ((RecyclerView) screen.findViewById(list)).getChildCount();
    }

    static View row(Activity screen, int list, int position) {
        ShadowLooper.idleMainLooper();
        // The index counts visible children, so it matches the adapter position only while the
        // list is not scrolled.
        return ((RecyclerView) screen.findViewById(list)).getChildAt(position);
    }

    static String text(Activity screen, int id) {
        ShadowLooper.idleMainLooper();
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The view showing the text under root, or null (dialogs made in code have no ids). */
    static View find(View root, String label) {
        // A depth-first search: the view itself is checked first, then each child in order, so the
        // first match in layout order wins.
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    /** Whether the dialog shown last shows the text. */
    static boolean dialogShows(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing or dismissed dialog counts as not showing the text.
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), label) != null;
    }

    static void tapInDialog(String label) {
        // Asserting first means a failure is named after the label instead of surfacing as a
        // NullPointerException from find.
        assertTrue(label, dialogShows(label));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
    }

    /** Taps a view that xUtils wires with @Event: it drops a tap that comes within 300 ms of the last one. */
    static void tapEvent(View view) throws InterruptedException {
        // A fixed 310 ms wait clears the xUtils 300 ms window no matter when the previous tap
        // came.
        Thread.sleep(310);
        view.performClick();
    }

    /** Asks for the best plans; while they are still on their way the screen says to tap again, and the user does. */
    static void oneClick(ApartmentLayoutActivity layout) throws InterruptedException {
        // Each poll taps the button and confirms the dialog; the wait ends once a reply has filled
        // the plan list.
        ServerSupport.await(() -> {
            layout.findViewById(R.id.tv_one_click).performClick();
            tapInDialog("确认");
            return rows(layout, R.id.rv_linear) > 0;
        });
    }

    @Test
    public void roomsAndPlansOfALayoutFromTheHomeFeedToTheOrder() throws Exception {
        ApartmentLayoutActivity layout = openLayout();
        // The small header shows the feed section the layout was opened from.
        assertEquals("全国经典户型欣赏", text(layout, R.id.head_title_small));
        assertEquals("A户型 三室两厅 120㎡", text(layout, R.id.tv_list_title));
        assertEquals("客厅", text(row(layout, R.id.rv_grid, 0), R.id.tv_apartment_name));
        // No plans are listed before a quote is requested.
        assertEquals(0, rows(layout, R.id.rv_linear));

        oneClick(layout);
        assertEquals(2, rows(layout, R.id.rv_linear));
        // ¥24550 is 客厅's quoted plan plus 主卧's ¥11600; the later lines show that 客厅's share is
        // 24550 − 11600 = ¥12950.
        assertEquals("¥24550", text(layout, R.id.tv_total_price));

        // Tapping the 客厅 room opens its plan list with apartment id 1.
        row(layout, R.id.rv_grid, 0).performClick();
        Activity plans = AppSupport.next(layout);
        assertEquals(1, plans.getIntent().getIntExtra(PlanListActivity.EXTRAS_APARTMENT_ID, -1));
        // Two styles are offered for 客厅; the second is the 现代轻奢 plan with id 2.
        ServerSupport.await(() -> rows(plans, R.id.rv_style_list) == 2);
        View modern = row(plans, R.id.rv_style_list, 1);
        assertEquals("现代轻奢客厅", text(modern, R.id.tv_apartment_plan_name));
        // Only the started intent is read; the detail screen itself is never run.
        modern.findViewById(R.id.btn_detail).performClick();
        Intent detail = shadowOf(plans).getNextStartedActivity();
        assertEquals(DesignDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra(DesignDetailActivity.EXTRAS_PLAN_ID, -1));

        // Choosing waits for the server, after which the plan list starts an intent back to the
        // layout; reenter hands that intent to the layout screen.
        modern.findViewById(R.id.btn_choose).performClick();
        ServerSupport.await(() -> shadowOf(plans).peekNextStartedActivity() != null);
        AppSupport.reenter(layout, shadowOf(plans).getNextStartedActivity());
        // The chosen ¥6800 replaces 客厅's quoted price in both lists, and the total becomes 6800 +
        // 11600 = 18400.
        assertEquals("¥6800", text(row(layout, R.id.rv_linear, 0), R.id.tv_plan_price));
        assertEquals("¥6800", text(row(layout, R.id.rv_grid, 0), R.id.tv_plan_price));
        assertEquals("¥18400", text(layout, R.id.tv_total_price));

        layout.findViewById(R.id.btn_confirm_order).performClick();
        // The order receives the total as a float and both selected plans as a serializable list.
        Intent order = shadowOf(layout).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(18400f, order.getFloatExtra(OrderConfirmActivity.EXTRAS_PRICE, 0), 0);
        assertEquals(2, ((List<?>) order.getSerializableExtra(OrderConfirmActivity.EXTRAS_PLAN_LIST)).size());
    }

    @Test
    public void theQuoteAndTheOrderHoldOnlyTheSelectedPlans() throws Exception {
        // Starts the server directly and opens layout 1 by intent, skipping the home feed.
        ServerSupport.start();
        ApartmentLayoutActivity layout = (ApartmentLayoutActivity) AppSupport.start(new Intent(RuntimeEnvironment.getApplication(),
                ApartmentLayoutActivity.class).putExtra(ApartmentLayoutActivity.EXTRAS_PROPERTY_LAYOUT_ID, 1));
        ServerSupport.await(() -> rows(layout, R.id.rv_grid) == 2);
        oneClick(layout);

        // Unticking the first plan (客厅) leaves only 主卧 selected, and the label keeps its trailing
        // spaces.
        row(layout, R.id.rv_linear, 0).findViewById(R.id.cb_plan_select).performClick();
        assertEquals("已选: 主卧  ", text(layout, R.id.tv_selected_plan));
        // The total drops to 主卧's ¥11600, the same share as in the previous test.
        assertEquals("¥11600", text(layout, R.id.tv_total_price));
        layout.findViewById(R.id.btn_confirm_order).performClick();
        Intent order = shadowOf(layout).getNextStartedActivity();
        assertEquals(11600f, order.getFloatExtra(OrderConfirmActivity.EXTRAS_PRICE, 0), 0);
        List<?> ordered = (List<?>) order.getSerializableExtra(OrderConfirmActivity.EXTRAS_PLAN_LIST);
        assertEquals(1, ordered.size());
        // The order list holds only the ticked plan, not every quoted one.
        assertEquals("主卧", ((BasePlanModel) ordered.get(0)).getApartmentName());

        // With nothing selected the bars go, and the order is refused at ¥0.
        row(layout, R.id.rv_linear, 1).findViewById(R.id.cb_plan_select).performClick();
        assertEquals(View.GONE, layout.findViewById(R.id.rl_order).getVisibility());
        // performClick still fires on the hidden button, and the tap is answered with a toast and
        // no started screen.
        layout.findViewById(R.id.btn_confirm_order).performClick();
        assertEquals("订单为¥0, 请选择方案", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(layout).getNextStartedActivity());
    }

    /** What RecyclerView does when it recycles the first card's holder for a later plan. */
    @Test
    public void aPlanCardRecycledFromTheTopLosesTheTopMargin() throws Exception {
        // Starts the server and opens the plan list for apartment 1 directly by intent.
        ServerSupport.start();
        Activity plans = AppSupport.start(new Intent(RuntimeEnvironment.getApplication(), PlanListActivity.class)
                .putExtra(PlanListActivity.EXTRAS_APARTMENT_ID, 1));
        ServerSupport.await(() -> rows(plans, R.id.rv_style_list) == 2);
        RecyclerView list = plans.findViewById(R.id.rv_style_list);
        // A holder is made and bound to position 0 and then rebound to position 1, as RecyclerView
        // does when it reuses the top card's holder.
        RecyclerView.ViewHolder card = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(card, 0);
        list.getAdapter().bindViewHolder(card, 1);
        // The rebound card's top margin must equal that of the card laid out at position 1, so
        // binding a later position has to undo any margin that position 0 set.
        assertEquals(((ViewGroup.MarginLayoutParams) row(plans, R.id.rv_style_list, 1).getLayoutParams()).topMargin,
                ((ViewGroup.MarginLayoutParams) card.itemView.getLayoutParams()).topMargin);
    }
}
