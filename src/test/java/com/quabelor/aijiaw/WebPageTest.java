/*
 * Opens web pages from five places and checks each one's screen title and the address loaded into
 * its WebView: the register screen's agreement link, the online service tab, the left title image
 * of the home feed's second-level list, and the custom tab's list header, both directly and
 * through its door screen.
 */
package com.quabelor.aijiaw;

import static com.quabelor.aijiaw.AccountSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.activity.SecondLevelActivity;
import com.quabelor.aijiaw.fragment.CustomizedFragment;
import com.quabelor.aijiaw.fragment.FlashGoFragment;
import com.quabelor.aijiaw.fragment.PersonalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * The URL is the one Robolectric's WebView shadow recorded as last loaded; nothing is fetched.
     */
    static void assertPage(Activity web, String title, String url) {
        assertEquals(title, ((TextView) web.findViewById(R.id.head_title_small)).getText().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void onlineServiceAgreementProcessAndStrategyPagesOpenWithTheirTitles() throws Exception {
        MainActivity main = personalTab();
        Activity register = open(main, shown(main, PersonalFragment.TAG).findViewById(R.id.tv_register));
        assertPage(open(register, register.findViewById(R.id.tv_read_agreement)), "爱家网用户协议", "http://test.homesite.example/wx/Agreement.aspx");
        assertPage(open(main, main.findViewById(R.id.rl_online_service)), "在线客服", "http://m.store.example/wx/QiaoPage.aspx");

        click(main.findViewById(R.id.rl_flash_go));
        RecyclerView feed = shown(main, FlashGoFragment.TAG).findViewById(R.id.rv_vertical);
        ServerSupport.await(() -> feed.getChildCount() > 0);
        // The more button of the home feed's first row opens SecondLevelActivity.
        Activity list = open(main, feed.getChildAt(0).findViewById(R.id.tv_more));
        assertTrue(list instanceof SecondLevelActivity);
        // The list's left title image opens online service and finishes the list.
        assertPage(open(list, list.findViewById(R.id.title_leftImg)), "在线客服", "http://m.shop.example/wx/QiaoPage.aspx");
        assertTrue(list.isFinishing());

        click(main.findViewById(R.id.rl_door_custom));
        ListView custom = shown(main, CustomizedFragment.TAG).findViewById(R.id.custom_mainList);
        ServerSupport.await(() -> custom.getAdapter() != null && custom.getAdapter().getCount() > 0);
        // The header row is built from the adapter at position 0 rather than found among the
        // ListView's children.
        View header = custom.getAdapter().getView(0, null, custom);
        assertPage(open(main, header.findViewById(R.id.bt3)), "定制攻略", "http://m.storefront.example/wx/SPCustom.aspx");
        // The header's first button opens a door screen, whose image opens the process page.
        Activity door = open(main, header.findViewById(R.id.bt1));
        assertPage(open(door, door.findViewById(R.id.img_cz)), "定制流程", "http://m.shop.example/WX/CustomPro_APP.aspx");
    }
}
