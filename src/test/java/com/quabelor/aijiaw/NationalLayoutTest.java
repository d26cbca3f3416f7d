/*
 * Exercises NationalLayoutActivity's type bar and paged grid against the server, reusing list
 * helpers from EstateListTest and RegionChoiceTest. types reads the labels of the bar's attached
 * rows; each test first waits for four types and a first page of eight layouts, then taps a type,
 * scrolls or refreshes and waits on the grid's count. The data has 13 national layouts, 9 of them
 * one-room and 2 two-room, so paging gives 8 then 13, or 8 then 9 for one-room.
 */
package com.quabelor.aijiaw;

import static com.quabelor.aijiaw.EstateListTest.count;
import static com.quabelor.aijiaw.EstateListTest.names;
import static com.quabelor.aijiaw.EstateListTest.scrollToEnd;
import static com.quabelor.aijiaw.RegionChoiceTest.find;
import static com.quabelor.aijiaw.RegionChoiceTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quabelor.aijiaw.activity.ApartmentLayoutActivity;
import com.quabelor.aijiaw.activity.BaseActivity;
import com.quabelor.aijiaw.activity.NationalLayoutActivity;
import com.quabelor.aijiaw.service.CacheService;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The national classic layouts: the type bar, the pages of the grid, and a layout's rooms. */
@RunWith(RobolectricTestRunner.class)
public class NationalLayoutTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSupport.start();
    }

    /**
     * Reads attached children only, so labels not laid out are left out of the list.
     */
    private static List<String> types(Activity national) {
        RecyclerView bar = national.findViewById(R.id.rv_property_category_list);
        List<String> types = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) types.add(((TextView) bar.getChildAt(i).findViewById(R.id.tv_category)).getText().toString());
        return types;
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void aTypeFiltersTheGridAndALayoutOpensItsRooms() throws Exception {
        CacheService.setFirstOpen(RuntimeEnvironment.getApplication(), false);
        Activity main = AppSupport.launch();
        // Waits until the national row's title can be found, so the feed's last row is in place
        // before it is tapped.
        ServerSupport.await(() -> find(main, "全国经典户型欣赏") != null);
        RecyclerView feed = main.findViewById(R.id.rv_vertical);
        // The national row is the feed's last child; its "more" opens the national screen.
        feed.getChildAt(feed.getChildCount() - 1).findViewById(R.id.tv_more).performClick();
        Activity national = AppSupport.next(main);
        RecyclerView grid = national.findViewById(R.id.rv_property_layout_list);
        // Waits for both the bar and the first page, so the tap below finds its type and counts
        // start from eight.
        ServerSupport.await(() -> types(national).size() == 4 && count(grid) == 8);
        assertEquals(List.of("不限", "一室", "两室", "三室"), types(national));

        tap(national, "两室");
        // The filtered answer replaces the grid's rows, leaving exactly the two two-room layouts.
        ServerSupport.await(() -> count(grid) == 2);
        assertEquals(List.of("阳光花园 B户型 两室一厅 89㎡", "天河雅苑 F户型 两室一厅 82㎡"), names(grid));

        // The second result, 天河雅苑's F layout, carries layout id 6 into the rooms screen.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent rooms = shadowOf(national).getNextStartedActivity();
        assertEquals(ApartmentLayoutActivity.class.getName(), rooms.getComponent().getClassName());
        assertEquals(6, rooms.getIntExtra(ApartmentLayoutActivity.EXTRAS_PROPERTY_LAYOUT_ID, 0));
        assertEquals("天河雅苑 F户型 两室一厅 82㎡", rooms.getStringExtra(ApartmentLayoutActivity.EXTRAS_BUILDING_INFO));
    }

    /** Nine of the thirteen national layouts are 一室 ones. */
    @Test
    public void theChosenTypeIsKeptForMorePagesAndForARefresh() throws Exception {
        Activity national = AppSupport.start(new Intent(RuntimeEnvironment.getApplication(), NationalLayoutActivity.class));
        RecyclerView grid = national.findViewById(R.id.rv_property_layout_list);
        ServerSupport.await(() -> types(national).size() == 4 && count(grid) == 8);
        // Scrolling to the end loads one more page, 8 + 5 = 13; scrolling on asks again, and the
        // empty answer sets mIsNoMoreData.
        scrollToEnd(grid);
        assertEquals(13, count(grid));
        grid.smoothScrollToPosition(12);
        ServerSupport.await(() -> ((BaseActivity) national).mIsNoMoreData);
        assertTrue(((BaseActivity) national).mIsNoMoreData);

        // A new type starts its pages again, even after the last type ran out of them.
        tap(national, "一室");
        // Back to eight means the new type started from its first page instead of appending to the
        // old list.
        ServerSupport.await(() -> count(grid) == 8);
        scrollToEnd(grid);
        // One more page adds the ninth and last one-room layout.
        assertEquals(9, count(grid));

        ((BaseActivity) national).onRefresh();
        ServerSupport.await(() -> count(grid) == 8);
        grid.scrollToPosition(0);
        // Waiting for the holder at position 0 makes sure the top rows are bound before their
        // names are read.
        ServerSupport.await(() -> grid.findViewHolderForAdapterPosition(0) != null);
        List<String> shown = names(grid);
        assertTrue(shown.size() > 0);
        // The first one-room page is all from 徐汇1号院, so these names show the refresh kept the type
        // instead of loading every type.
        for (String name : shown) assertTrue(name, name.startsWith("徐汇1号院"));
    }

    @Test
    public void theGridScrollsWhileTheChosenTypeIsOnItsWay() throws Exception {
        Activity national = AppSupport.start(new Intent(RuntimeEnvironment.getApplication(), NationalLayoutActivity.class));
        RecyclerView grid = national.findViewById(R.id.rv_property_layout_list);
        ServerSupport.await(() -> types(national).size() == 4 && count(grid) == 8);
        View type = find(national, "两室");
        while (!type.isClickable()) type = (View) type.getParent();
        type.performClick();
        // The scroll happens while the filtered answer is on its way; the grid still ends with
        // just the two filtered layouts.
        grid.scrollBy(0, 2000);
        ServerSupport.await(() -> count(grid) == 2);
        assertEquals(List.of("阳光花园 B户型 两室一厅 89㎡", "天河雅苑 F户型 两室一厅 82㎡"), names(grid));
    }
}
