/*
 * Drives DesignDetailActivity under Robolectric against the stub server, opening it either from
 * the apartment layout screen through ApartmentLayoutTest's helpers or from an Intent carrying a
 * plan id and, optionally, an already edited PlanDetailModel. openTree waits until the plan has
 * loaded, switches the pager to its second page and gathers every tree check box under the name
 * shown beside it. The tests tick and untick items, read the running total and compare it with the
 * PlanDetailModel that post pulls from the next started activity. reset runs before each test,
 * clearing the cached user and fixing the shared area id.
 */
package com.quabelor.aijiaw;

import static com.quabelor.aijiaw.ApartmentLayoutTest.row;
import static com.quabelor.aijiaw.ApartmentLayoutTest.tapEvent;
import static com.quabelor.aijiaw.ApartmentLayoutTest.tapInDialog;
import static com.quabelor.aijiaw.ApartmentLayoutTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.quabelor.aijiaw.activity.ApartmentLayoutActivity;
import com.quabelor.aijiaw.activity.DesignDetailActivity;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.model.PlanDetailModel;
import com.quabelor.aijiaw.service.CacheService;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A design plan's detail (DesignDetailActivity): its pages, the item tree and its total, sharing, and the plan sent back. */
@RunWith(RobolectricTestRunner.class)
public class DesignDetailTest {

    @Before
    public void reset() {
        CacheService.removeUserModel(RuntimeEnvironment.getApplication());
        // sAreaId is a static shared by all tests, so each test starts from area 1 whatever an
        // earlier test set.
        CacheService.sAreaId = 1;
    }

    /** Waits for the plan, opens the item tree's page and returns its check boxes by the name beside each. */
    static Map<String, CheckBox> openTree(Activity detail) throws InterruptedException {
        // A non-empty plan name is the sign that the server's answer has been applied.
        ServerSupport.await(() -> text(detail, R.id.tv_design_detail_name).length() > 0);
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Lets the page switch and the tree's layout run so its rows exist in the view hierarchy
        // before they are collected.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // Keeps the on-screen order; if two rows share a name, the later box replaces the earlier
        // one.
        Map<String, CheckBox> boxes = new LinkedHashMap<>();
        collect(detail.getWindow().getDecorView(), boxes);
        return boxes;
    }

    /** Taps the post button and returns the plan the layout screen is started with. */
    private static PlanDetailModel post(Activity detail) {
        detail.findViewById(R.id.tv_post_plan).performClick();
        // getNextStartedActivity gives null when nothing was started, so this throws unless the
        // tap really opened the layout screen.
        return (PlanDetailModel) shadowOf(detail).getNextStartedActivity()
                .getSerializableExtra(ApartmentLayoutActivity.EXTRAS_PLAN_MODEL);
    }

    /** A finger's tap: a disabled box takes none. */
    private static void tap(View view) {
        if (view.isEnabled()) view.performClick();
    }

    private static void collect(View view, Map<String, CheckBox> boxes) {
        // The name comes from the tv_tree_name sibling in the box's own parent row.
        if (view.getId() == R.id.cb_tree_select) boxes.put(text((View) view.getParent(), R.id.tv_tree_name), (CheckBox) view);
        // Walks the tree depth-first; the instanceof test comes before each cast, so plain views
        // end the recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), boxes);
        }
    }

    @Test
    public void aChosenPlanIsEditedSharedAndSentBackToItsLayout() throws Exception {
        ApartmentLayoutActivity layout = ApartmentLayoutTest.openLayout();
        ApartmentLayoutTest.oneClick(layout);
        // Taps the first plan row on the layout screen; AppSupport.next returns the detail screen
        // that the tap started.
        row(layout, R.id.rv_linear, 0).performClick();
        Activity detail = AppSupport.next(layout);

        Map<String, CheckBox> boxes = openTree(detail);
        assertEquals("北欧简约客厅", text(detail, R.id.tv_design_detail_name));
        assertEquals("¥12950", text(detail, R.id.tv_design_detail_price));
        assertEquals("服务承诺:  45天完工，两年质保", text(detail, R.id.tv_promise));
        // Reads the first page's list through the pager's first child, which this assumes is that
        // page's RecyclerView.
        assertEquals(3, ((RecyclerView) ((ViewPager) detail.findViewById(R.id.view_pager)).getChildAt(0)).getAdapter().getItemCount());
        assertTrue(boxes.get("绿植盆栽").isChecked());
        tap(boxes.get("绿植盆栽"));
        // Unticking 绿植盆栽 moves the total from 12950 to 12800, so the item counts 150.
        assertEquals("¥12800", text(detail, R.id.tv_total_price));

        tapEvent(detail.findViewById(R.id.title_rightImg));
        tapInDialog("分享给微信好友");
        // sLastRequest holds the request last sent through the WeChat API; WXSceneSession is the
        // chat-with-a-friend scene.
        SendMessageToWX.Req share = (SendMessageToWX.Req) WXAPIFactory.sLastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneSession, share.scene);
        assertEquals("北欧简约客厅", share.message.title);
        assertTrue(((WXWebpageObject) share.message.mediaObject).webpageUrl.endsWith("/pages/plan/1"));

        detail.findViewById(R.id.tv_post_plan).performClick();
        assertTrue(detail.isFinishing());
        // The intent the post started is handed back to the layout screen as its return.
        AppSupport.reenter(layout, shadowOf(detail).getNextStartedActivity());
        assertEquals("¥12800", text(row(layout, R.id.rv_linear, 0), R.id.tv_plan_price));
        // The layout's total now includes the edited 12800; the remaining 11600 comes from its
        // other rows.
        assertEquals("¥24400", text(layout, R.id.tv_total_price));
    }

    @Test
    public void theTotalFollowsTheTickedItemsAndAnEditedPlanReopensAsEdited() throws Exception {
        ServerSupport.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DesignDetailActivity.class)
                .putExtra(DesignDetailActivity.EXTRAS_PLAN_ID, 1);
        DesignDetailActivity detail = (DesignDetailActivity) AppSupport.start(open);
        Map<String, CheckBox> boxes = openTree(detail);
        // Furniture stays whole; a category clears all its items.
        assertFalse(boxes.get("布艺沙发").isEnabled());
        assertFalse(boxes.get("定制家具").isEnabled());
        // Unticking the 装修 category unticks its children, such as 实木复合地板, bringing the total to
        // 6350.
        tap(boxes.get("装修"));
        assertFalse(boxes.get("实木复合地板").isChecked());
        assertEquals("¥6350", text(detail, R.id.tv_total_price));
        tap(boxes.get("绿植盆栽"));
        // The same 150 plant item brings it from 6350 to 6200.
        assertEquals("¥6200", text(detail, R.id.tv_total_price));

        PlanDetailModel edited = post(detail);
        assertEquals(6200f, edited.getPrice(), 0);
        assertEquals(1, edited.getOrnaments().getOrnamentsList().size());
        // The posted model holds only what stayed ticked: a single ornament and no renovation
        // items.
        assertEquals(0, edited.getRenovation().getRenovationList().size());

        // The same plan id, now with the edited model, so the tree must be rebuilt from the
        // model's ticks and not from the server's full plan.
        Activity again = AppSupport.start(new Intent(open).putExtra(DesignDetailActivity.EXTRAS_PLAN_MODEL, edited));
        boxes = openTree(again);
        assertEquals("¥6200", text(again, R.id.tv_total_price));
        assertTrue(boxes.get("装饰画").isChecked());
        assertFalse(boxes.get("绿植盆栽").isChecked());
        assertFalse(boxes.get("墙面乳胶漆").isChecked());
    }

    @Test
    public void aPlanThatIsNotThereLeavesThePagesAndThePostButtonWorking() throws Exception {
        ServerSupport.start();
        Activity detail = AppSupport.start(new Intent(RuntimeEnvironment.getApplication(), DesignDetailActivity.class)
                .putExtra(DesignDetailActivity.EXTRAS_PLAN_ID, 999));
        // Plan 999 is unknown to the server; the toast marks that the failed load has been
        // handled.
        ServerSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        ViewPager pager = detail.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // Switching pages both ways and then posting checks that the screen still works when no
        // plan is loaded.
        pager.setCurrentItem(0);
        detail.findViewById(R.id.tv_post_plan).performClick();
        // With no plan, posting starts nothing and leaves the screen open.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void anEditedPlanPostedWithoutOpeningItsTreeKeepsItsEdits() throws Exception {
        ServerSupport.start();
        // Fetches plan 1 through HttpService with OrderConfirmTest's blocking call, then edits it
        // as the tree would: renovation removed and 6350 as the price.
        PlanDetailModel edited = (PlanDetailModel) OrderConfirmTest.call(cb -> HttpService.getPlanDetail(RuntimeEnvironment.getApplication(), 1, cb));
        edited.setPrice(6350);
        edited.getRenovation().setRenovationList(new ArrayList<>());
        Activity detail = AppSupport.start(new Intent(RuntimeEnvironment.getApplication(), DesignDetailActivity.class)
                .putExtra(DesignDetailActivity.EXTRAS_PLAN_ID, 1).putExtra(DesignDetailActivity.EXTRAS_PLAN_MODEL, edited));
        ServerSupport.await(() -> text(detail, R.id.tv_design_detail_name).length() > 0);
        // The total shows the passed model's price even though the tree page was never built.
        assertEquals("¥6350", text(detail, R.id.tv_total_price));
        PlanDetailModel posted = post(detail);
        assertEquals(6350f, posted.getPrice(), 0);
        assertEquals(0, posted.getRenovation().getRenovationList().size());
    }
}
