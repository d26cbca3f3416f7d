/*
 * Tests PropertyListActivity, which lists the estates of CacheService's current area page by page,
 * and the layout list that an estate opens. The stub server starts once for the whole class. Each
 * test sets the area through CacheService's statics before starting a screen, because the screens
 * read them when they load. count, scrollToEnd and names are package-visible so other tests can
 * reuse them. estates() starts the list and returns once its first page has arrived.
 */
package com.quabelor.aijiaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quabelor.aijiaw.activity.ApartmentLayoutActivity;
import com.quabelor.aijiaw.activity.BaseActivity;
import com.quabelor.aijiaw.activity.PropertyListActivity;
import com.quabelor.aijiaw.service.CacheService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The estates of the chosen area, page by page, and the layouts of one estate. */
@RunWith(RobolectricTestRunner.class)
public class EstateListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSupport.start();
    }

    /** 徐汇区 has nine estates; the first, 徐汇1号院, has nine layouts. */
    @Before
    public void xuhui() {
        // Marks the app as already opened before any launch in these tests.
        CacheService.setFirstOpen(RuntimeEnvironment.getApplication(), false);
        CacheService.sAreaId = 105;
        CacheService.sAreaName = "徐汇区";
    }

    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Scrolls to the end of the list, where the screen asks for the next page, and waits for its answer. */
    static void scrollToEnd(RecyclerView list) throws Exception {
        int before = count(list);
        // Scrolling to the last item is what makes the screen ask for the next page; an empty list
        // would give position -1.
        list.smoothScrollToPosition(before - 1);
        // Polls up to 150 times, each time moving the main looper one 16 ms frame and sleeping 10
        // ms so the server thread can answer. It stops when the count changes and never fails on
        // its own; callers assert the count afterwards.
        for (int i = 0; i < 150 && count(list) == before; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            // Rows not laid out have no holder and are skipped, so only the rows on screen are
            // named.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) names.add(((TextView) holder.itemView.findViewById(R.id.tv_item_name)).getText().toString());
        }
        return names;
    }

    private static Activity estates() throws Exception {
        Activity estates = AppSupport.start(new Intent(RuntimeEnvironment.getApplication(), PropertyListActivity.class));
        RecyclerView list = estates.findViewById(R.id.rv_property_layout_list);
        ServerSupport.await(() -> count(list) > 0);
        return estates;
    }

    @Test
    public void anEstateOfTheAreaOpensItsLayoutsAndALayoutOpensItsRooms() throws Exception {
        Activity main = AppSupport.launch();
        // The estates' row comes first once it is in; its "更多" is the first one shown.
        ServerSupport.await(() -> RegionChoiceTest.find(main, "徐汇1号院") != null);
        // Opens the full estate list of the area shown on the main screen.
        RegionChoiceTest.tap(main, "更多");
        Activity estates = AppSupport.next(main);
        RecyclerView list = estates.findViewById(R.id.rv_property_layout_list);
        ServerSupport.await(() -> count(list) > 0);
        assertEquals("徐汇区楼盘", ((TextView) estates.findViewById(R.id.head_title_small)).getText().toString());
        // Eight, not nine: the first page holds eight of the area's nine estates.
        assertEquals(8, count(list));
        for (String name : names(list)) assertTrue(name, name.startsWith("徐汇"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity layouts = AppSupport.next(estates);
        RecyclerView grid = layouts.findViewById(R.id.rv_property_layout_list);
        // Waits for all nine layouts of 徐汇1号院 in one answer.
        ServerSupport.await(() -> count(grid) == 9);
        assertEquals(9, count(grid));
        assertEquals("徐汇1号院", ((TextView) layouts.findViewById(R.id.head_title_small)).getText().toString());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent rooms = shadowOf(layouts).getNextStartedActivity();
        assertEquals(ApartmentLayoutActivity.class.getName(), rooms.getComponent().getClassName());
        // The second layout tile carries layout id 62 and its name and room text to the room
        // screen.
        assertEquals(62, rooms.getIntExtra(ApartmentLayoutActivity.EXTRAS_PROPERTY_LAYOUT_ID, 0));
        assertEquals("徐汇1号院", rooms.getStringExtra(ApartmentLayoutActivity.EXTRAS_BUILDING_NAME));
        assertEquals("2号户型 一室一厅", rooms.getStringExtra(ApartmentLayoutActivity.EXTRAS_BUILDING_INFO));
    }

    @Test
    public void pagesOfTheAreaStopAtTheFirstEmptyOneUntilARefresh() throws Exception {
        // Area 2 gives a first page of eight, a second of two, then an empty page.
        CacheService.sAreaId = 2;
        Activity estates = estates();
        RecyclerView list = estates.findViewById(R.id.rv_property_layout_list);
        assertEquals(8, count(list));
        scrollToEnd(list);
        // One more page adds two, for 10; the two later scrolls reach the empty page and add
        // nothing.
        assertEquals(10, count(list));
        scrollToEnd(list);
        scrollToEnd(list);
        assertEquals(10, count(list));

        ((BaseActivity) estates).onRefresh();
        // A refresh starts over from the first page, so the list drops back to eight.
        ServerSupport.await(() -> count(list) == 8);
        assertEquals(8, count(list));
    }

    @Test
    public void anEstateWithoutLayoutsSaysTheyAreBeingDesigned() throws Exception {
        Activity estates = estates();
        RecyclerView list = estates.findViewById(R.id.rv_property_layout_list);
        // The second estate has no layouts; its screen shows a toast and an empty list.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity layouts = AppSupport.next(estates);
        ServerSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("此楼盘拎包入住方案正在设计当中", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(layouts.findViewById(R.id.rv_property_layout_list)));
    }

    /** A small screen shows four of the eight estates. */
    @Test
    @Config(qualifiers = "w320dp-h320dp")
    public void theListScrollsWhileARefreshIsOnItsWay() throws Exception {
        CacheService.sAreaId = 2;
        Activity estates = estates();
        RecyclerView list = estates.findViewById(R.id.rv_property_layout_list);
        // Lets the first page settle before the refresh.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ((BaseActivity) estates).onRefresh();
        // Scrolls while the refresh answer is still pending; the list must still end with the
        // eight estates.
        list.scrollBy(0, 2000);
        ServerSupport.await(() -> count(list) == 8);
        assertEquals(8, count(list));
    }

    /** No area 9999 is served. */
    @Test
    public void aRefreshTheServerRefusesStopsItsSpinnerAndSaysWhy() throws Exception {
        CacheService.sAreaId = 9999;
        Activity estates = AppSupport.start(new Intent(RuntimeEnvironment.getApplication(), PropertyListActivity.class));
        SwipeRefreshLayout swipe = estates.findViewById(R.id.swipe_refresh_widget);
        // Turned on by hand, as a pull would, so the test can see the refused refresh turn it off.
        swipe.setRefreshing(true);
        ((BaseActivity) estates).onRefresh();
        ServerSupport.await(() -> !swipe.isRefreshing());
        assertFalse(swipe.isRefreshing());
        assertEquals("该地区暂未开通服务", ShadowToast.getTextOfLatestToast());
    }
}
