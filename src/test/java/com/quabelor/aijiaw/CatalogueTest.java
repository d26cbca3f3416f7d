/*
 * Follows one user path from MainActivity's custom tab: the drawer's first function opens
 * CustomDoorActivity, its side menu switches category, and a row, the call button and the bottom
 * bar each start their screens. Clicks go through CustomSupport.opened, which spaces them 310 ms
 * apart and returns the intent they started. The last step gives bt1's intent back to Main with
 * AppSupport.reenter and checks that the custom tab is in front again.
 */
package com.quabelor.aijiaw;

import static com.quabelor.aijiaw.CustomSupport.opened;
import static com.quabelor.aijiaw.CustomSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabelor.aijiaw.activity.CustomDetailActivity;
import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.activity.MeasuringActivity;
import com.quabelor.aijiaw.activity.WebViewActivity;
import com.quabelor.aijiaw.fragment.CustomizedFragment;
import com.quabelor.aijiaw.fragment.FlashGoFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /** A drawer function opens its furniture; the side menu switches category, a row opens its detail, the bottom bar its screens. */
    @Test
    public void functionCatalogueSwitchesCategoryAndLeadsOn() throws Exception {
        Activity main = CustomSupport.customTab();
        // Function 0 of the right menu is the living room's; next builds the catalogue it started.
        shadowOf((ListView) main.findViewById(R.id.menu_right)).performItemClick(0);
        Activity door = AppSupport.next(main);
        CustomSupport.afterDelay(() -> !CustomSupport.furniture(door).isEmpty());
        assertEquals("客厅", ((TextView) door.findViewById(R.id.head_title_small)).getText().toString());
        assertEquals(15, CustomSupport.furniture(door).size());
        assertEquals("北欧三人沙发", CustomSupport.furniture(door).get(0));
        assertEquals(Arrays.asList("沙发", "茶几", "电视柜"), CustomSupport.sideMenu(door));

        door.findViewById(R.id.opendrawer).performClick();
        assertTrue(door.findViewById(R.id.menulist).isShown());
        // Side-menu position 1 is 茶几, whose category holds the single row 实木茶几.
        shadowOf((ListView) door.findViewById(R.id.menulist)).performItemClick(1);
        CustomSupport.afterDelay(() -> CustomSupport.furniture(door).size() == 1);
        assertEquals("实木茶几", CustomSupport.furniture(door).get(0));
        // Lets the RecyclerView lay out, so getChildAt(0) returns a row.
        ShadowLooper.idleMainLooper();
        Intent detail = opened(door, ((RecyclerView) door.findViewById(R.id.mainrecyclerView)).getChildAt(0));
        assertEquals(CustomDetailActivity.class.getName(), screen(detail));
        assertEquals("2", detail.getStringExtra("id"));

        Intent call = opened(door, door.findViewById(R.id.tel));
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        assertEquals(MeasuringActivity.class.getName(), screen(opened(door, door.findViewById(R.id.tel3))));
        assertEquals("在线客服", opened(door, door.findViewById(R.id.bt2)).getStringExtra(WebViewActivity.EXTRAS_TITLE));
        assertEquals("定制流程", opened(door, door.findViewById(R.id.img_cz)).getStringExtra(WebViewActivity.EXTRAS_TITLE));
        // Switching Main to the flash-go tab first is what lets the check below show that bt1
        // brings the custom tab back.
        main.findViewById(R.id.rl_flash_go).performClick();
        // Main is singleTask, so bt1's intent reaches it as a new intent on the running screen
        // rather than as a new activity.
        AppSupport.reenter(main, opened(door, door.findViewById(R.id.bt1)));
        ShadowLooper.idleMainLooper();
        FragmentManager tabs = ((MainActivity) main).getSupportFragmentManager();
        assertTrue(tabs.findFragmentByTag(CustomizedFragment.TAG).isVisible());
        assertFalse(tabs.findFragmentByTag(FlashGoFragment.TAG).isVisible());
    }
}
