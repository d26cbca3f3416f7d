/*
 * Opens MainActivity's 定制家具 tab and checks that its list rows, banner pages, shortcut buttons,
 * room and function drawer and pull-to-refresh each lead to the expected screen with the expected
 * extras. The local opened wraps CustomSupport.opened and also checks the target class. toggle and
 * settle drive the drawer's animation to its end by advancing the looper.
 */
package com.quabelor.aijiaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quabelor.aijiaw.activity.CustomDetailActivity;
import com.quabelor.aijiaw.activity.CustomDoorActivity;
import com.quabelor.aijiaw.activity.WebViewActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CustomFurnitureTabTest {

    /** The tab's banner, shortcuts, rows and drawer open their screens, and a pull reloads the page. */
    @Test
    public void bannerShortcutsRowsAndDrawerLeadToTheirScreens() throws Exception {
        Activity main = CustomSupport.customTab();
        ListView list = main.findViewById(R.id.custom_mainList);
        // Row 0 holds the banner and the shortcut buttons; rows 1 to 3 are the rooms.
        assertEquals(4, list.getAdapter().getCount());
        // getView with a null convertView inflates and binds a fresh row, so rows that are off
        // screen can be read too.
        assertEquals("客厅", text(list.getAdapter().getView(1, null, list), R.id.title));
        assertEquals("北欧三人沙发", text(list.getAdapter().getView(1, null, list), R.id.left_pic_title));

        // The banner ViewPager is the first child of the group in row 0.
        ViewPager banner = (ViewPager) ((ViewGroup) list.getChildAt(0).findViewById(R.id.custom_lopper_group)).getChildAt(0);
        assertEquals("1", opened(main, banner.getChildAt(0), CustomDetailActivity.class).getStringExtra("id"));
        assertEquals("活动详情", opened(main, banner.getChildAt(1), WebViewActivity.class).getStringExtra(WebViewActivity.EXTRAS_TITLE));
        // -1 marks bt3, which opens a web page with no type extra, so getIntExtra falls back to
        // -1; bt1, bt2 and bt4 open the catalogue as types 0, 2 and 3.
        int[] types = {0, 2, -1, 3};
        int[] shortcuts = {R.id.bt1, R.id.bt2, R.id.bt3, R.id.bt4};
        for (int i = 0; i < 4; i++) {
            Class<?> screen = types[i] < 0 ? WebViewActivity.class : CustomDoorActivity.class;
            assertEquals(types[i], opened(main, list.getChildAt(0).findViewById(shortcuts[i]), screen).getIntExtra("type", -1));
        }
        View bedroom = list.getAdapter().getView(2, null, list);
        assertEquals("5", opened(main, bedroom.findViewById(R.id.fresco_pic_2), CustomDetailActivity.class).getStringExtra("id"));
        Intent more = opened(main, bedroom.findViewById(R.id.more), CustomDoorActivity.class);
        // The bedroom row's more button opens type 1 at childId 2.
        assertEquals(1, more.getIntExtra("type", -1));
        assertEquals(2, more.getIntExtra("childId", -1));

        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        View menu = main.findViewById(R.id.layout_menu);
        toggle(main, drawer);
        assertTrue(drawer.isDrawerOpen(menu));
        ListView rooms = main.findViewById(R.id.menu_left);
        ListView functions = main.findViewById(R.id.menu_right);
        assertEquals("卧室", ((TextView) rooms.getChildAt(1).findViewById(R.id.menu_left_title)).getText().toString());
        // Tapping room 1 (卧室) fills the right-hand list with that room's functions.
        rooms.getChildAt(1).findViewById(R.id.ll_root).performClick();
        assertEquals("衣柜", text(functions.getAdapter().getView(1, null, functions), R.id.menu_right_title));
        shadowOf(functions).performItemClick(1);
        Intent function = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomDoorActivity.class.getName(), function.getComponent().getClassName());
        assertEquals("卧室", function.getStringExtra("rootId"));
        // Function 1 (衣柜) opens the catalogue with the room's name as rootId and childId 22.
        assertEquals(22, function.getIntExtra("childId", -1));
        settle(drawer);
        // Choosing a function closes the drawer by itself.
        assertFalse(drawer.isDrawerOpen(menu));
        // Back from the function, each menu tap still opens a closed drawer and closes an open one.
        toggle(main, drawer);
        assertTrue(drawer.isDrawerOpen(menu));
        toggle(main, drawer);
        assertFalse(drawer.isDrawerOpen(menu));

        ListAdapter before = list.getAdapter();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        swipe.setRefreshing(true);
        // The support SwipeRefreshLayout keeps its listener in a private field; calling it
        // directly does what the pull's end would do.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        CustomSupport.afterDelay(() -> !swipe.isRefreshing());
        // A new adapter instance shows the page was built again from the server's answer.
        assertNotSame(before, list.getAdapter());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the intent it started, which must name the screen. */
    private static Intent opened(Activity from, View view, Class<?> screen) throws InterruptedException {
        Intent intent = CustomSupport.opened(from, view);
        assertEquals(screen.getName(), CustomSupport.screen(intent));
        return intent;
    }

    /** Taps Main's menu button and lets the drawer slide to its end. */
    private static void toggle(Activity main, DrawerLayout drawer) {
        main.findViewById(R.id.title_leftImg).performClick();
        settle(drawer);
    }

    private static void settle(DrawerLayout drawer) {
        // A second of app time makes the drawer's slide due; one computeScroll moves it to its
        // end, and the last idle runs whatever that posts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
    }
}
