/*
 * Drives the home feed under Robolectric against the local server that ServerSupport starts once
 * for the class. launchIn puts the area into CacheService's static fields and clears the
 * first-open flag before launching MainActivity, then waits on the FlashGoFragment's three flags
 * until the estate, classic and national lists have all come. titles reads row titles from the
 * feed's attached children, and opened clicks a view and takes the next Intent Robolectric
 * recorded for Main, so each assertion checks the target screen and its extras. The tall screen
 * qualifier lets every row be laid out at once, which titles depends on.
 */
package com.quabelor.aijiaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabelor.aijiaw.activity.ApartmentLayoutActivity;
import com.quabelor.aijiaw.activity.DesignDetailActivity;
import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.activity.NationalLayoutActivity;
import com.quabelor.aijiaw.activity.PropertyLayoutListActivity;
import com.quabelor.aijiaw.activity.PropertyListActivity;
import com.quabelor.aijiaw.fragment.FlashGoFragment;
import com.quabelor.aijiaw.service.CacheService;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home feed of the chosen area and the screens its taps open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeFeedTest {

    /**
     * Runs once before any test in the class, so every launch below finds the server already
     * answering.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ServerSupport.start();
    }

    /**
     * Only attached children are read, in child order from the top, so a row not laid out would be
     * missing from the returned list rather than reported.
     */
    private static List<String> titles(RecyclerView feed) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < feed.getChildCount(); i++) {
            titles.add(((TextView) feed.getChildAt(i).findViewById(R.id.tv_list_title)).getText().toString());
        }
        return titles;
    }

    /** The screen a view's tap opens. */
    private static Intent opened(Activity main, View view) {
        view.performClick();
        // getNextStartedActivity consumes the recorded intent, so each call sees only what this
        // click started, and null when the click started nothing; the second test relies on that
        // null.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Starts the app in the area and returns Main once its feed's three lists came. */
    private static MainActivity launchIn(int areaId, String areaName) throws Exception {
        // All three settings are made before the launch, so the feed's first requests already use
        // this area.
        CacheService.setFirstOpen(RuntimeEnvironment.getApplication(), false);
        CacheService.sAreaId = areaId;
        CacheService.sAreaName = areaName;
        MainActivity main = (MainActivity) AppSupport.launch();
        FlashGoFragment fragment = (FlashGoFragment) main.getSupportFragmentManager().findFragmentByTag(FlashGoFragment.TAG);
        // Waiting on all three flags matters: a feed read after only one or two answers would show
        // fewer rows than the titles check expects.
        ServerSupport.await(() -> fragment.mIsPropertyOk && fragment.mIsClassicOk && fragment.mIsNationalOk);
        return main;
    }

    @Test
    public void theFeedShowsTheAreaAndItsTapsOpenTheirScreens() throws Exception {
        MainActivity main = launchIn(1, "北京市");
        FlashGoFragment fragment = (FlashGoFragment) main.getSupportFragmentManager().findFragmentByTag(FlashGoFragment.TAG);
        RecyclerView feed = main.findViewById(R.id.rv_vertical);
        // For area 1 the rows are the estates row titled by the area name, two classic-case rows
        // and the national row last.
        assertEquals(List.of("北京市", "阳光花园经典户型案例", "翠湖苑经典户型案例", "全国经典户型欣赏"), titles(feed));

        // Positions follow the titles above: 0 is the estates row, 1 the first classic row, 3 the
        // national row; row 2 is not tapped.
        View estates = feed.getChildAt(0), classic = feed.getChildAt(1), national = feed.getChildAt(3);
        assertEquals(PropertyListActivity.class.getName(), opened(main, estates.findViewById(R.id.tv_more)).getComponent().getClassName());
        // fresco_3 is the third estate tile; the server's estate there has id 3 and the name 东方名苑.
        Intent estate = opened(main, estates.findViewById(R.id.fresco_3));
        assertEquals(PropertyLayoutListActivity.class.getName(), estate.getComponent().getClassName());
        assertEquals(3, estate.getIntExtra(PropertyLayoutListActivity.EXTRAS_PROPERTY_ID, 0));
        assertEquals("东方名苑", estate.getStringExtra(PropertyLayoutListActivity.EXTRAS_BUILDING_NAME));
        // A classic row's "more" opens the estate's layout list with that estate's id, 1 for 阳光花园.
        assertEquals(1, opened(main, classic.findViewById(R.id.tv_more)).getIntExtra(PropertyLayoutListActivity.EXTRAS_PROPERTY_ID, 0));

        Intent design = opened(main, classic.findViewById(R.id.fresco_2));
        assertEquals(DesignDetailActivity.class.getName(), design.getComponent().getClassName());
        assertEquals(3, design.getIntExtra(DesignDetailActivity.EXTRAS_PLAN_ID, 0));
        assertEquals("阳光花园", design.getStringExtra(DesignDetailActivity.EXTRAS_BUILDING_NAME));
        assertEquals("A户型 三室两厅 120㎡", design.getStringExtra(DesignDetailActivity.EXTRAS_BUILDING_INFO));
        // The looper group's first child holds the pages; tapping its first page opens the rooms
        // of layout 1.
        ViewGroup pages = (ViewGroup) ((ViewGroup) classic.findViewById(R.id.custom_lopper_group)).getChildAt(0);
        Intent layout = opened(main, pages.getChildAt(0));
        assertEquals(ApartmentLayoutActivity.class.getName(), layout.getComponent().getClassName());
        assertEquals(1, layout.getIntExtra(ApartmentLayoutActivity.EXTRAS_PROPERTY_LAYOUT_ID, 0));
        assertEquals("阳光花园", layout.getStringExtra(ApartmentLayoutActivity.EXTRAS_BUILDING_NAME));

        assertEquals(NationalLayoutActivity.class.getName(), opened(main, national.findViewById(R.id.tv_more)).getComponent().getClassName());
        // A national tile passes the layout id, the row title as the building name and the
        // layout's own name as the info, here layout 5 of 浦江华庭.
        Intent nationalLayout = opened(main, national.findViewById(R.id.fresco_3));
        assertEquals(5, nationalLayout.getIntExtra(ApartmentLayoutActivity.EXTRAS_PROPERTY_LAYOUT_ID, 0));
        assertEquals("全国经典户型欣赏", nationalLayout.getStringExtra(ApartmentLayoutActivity.EXTRAS_BUILDING_NAME));
        assertEquals("浦江华庭 E户型 三室两厅 135㎡", nationalLayout.getStringExtra(ApartmentLayoutActivity.EXTRAS_BUILDING_INFO));

        // Pulled down: the spinner turns until all three lists are fetched again.
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_widget);
        // The spinner is set by hand because onRefresh is called directly instead of through a
        // pull gesture.
        swipe.setRefreshing(true);
        fragment.onRefresh();
        // onRefresh clears all three flags at once, before any answer has come back.
        assertFalse(fragment.mIsPropertyOk || fragment.mIsClassicOk || fragment.mIsNationalOk);
        ServerSupport.await(() -> !swipe.isRefreshing());
        // The count comes from the adapter, not the attached children, so it checks the reloaded
        // data still makes four rows.
        assertEquals(4, feed.getAdapter().getItemCount());
    }

    @Test
    public void aShortRowShowsNoTileOfTheRowItsRecycledHolderShowedBefore() throws Exception {
        // Area 2 has one classic row, so the feed has three rows and position 2 is the national
        // row.
        MainActivity main = launchIn(2, "上海市");
        RecyclerView feed = main.findViewById(R.id.rv_vertical);
        assertEquals(List.of("上海市", "浦江华庭经典户型案例", "全国经典户型欣赏"), titles(feed));

        // The national row's holder shows the one-room classic row, as the feed rebinds its holders when answers come in.
        RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(2);
        // Binding adapter position 1 into the holder at position 2 reproduces a holder that showed
        // the fuller national row being reused for a row with one tile.
        feed.getAdapter().bindViewHolder(holder, 1);
        List<String> names = new ArrayList<>();
        for (int id : new int[]{R.id.tv_item_name_1, R.id.tv_item_name_2, R.id.tv_item_name_3, R.id.tv_item_name_4}) {
            names.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        // Only the first name slot is filled; the other three are emptied instead of keeping the
        // national row's names.
        assertEquals(List.of("客厅", "", "", ""), names);
        // A null intent shows the emptied second tile opens no screen.
        assertNull(opened(main, holder.itemView.findViewById(R.id.fresco_2)));
    }
}
