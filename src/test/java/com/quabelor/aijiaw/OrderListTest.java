/*
 * Logs the seeded member in, opens the plan-order list and then the activity-order list from the
 * personal tab, and checks each list's title, its five rows and one row's text.
 */
package com.quabelor.aijiaw;

import static com.quabelor.aijiaw.OrderSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.quabelor.aijiaw.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A logged-in user's orders: 个人中心 (LoggedFragment) → OrderListActivity. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Test
    public void planOrdersOfThePhoneOrTheMemberAndTheMembersActivityOrdersAreListed() throws Exception {
        MainActivity main = loggedIn();
        Activity plans = orders(main, R.id.ll_running_water_order);
        assertEquals("拎包入住订单", text(plans, R.id.head_title_small));
        // 904 is the phone's under no member, 905 the member's under another phone
        ServerSupport.await(() -> rows(plans) >= 5);
        assertEquals(5, rows(plans));
        assertEquals("退款中", ((TextView) row(plans, 2).findViewById(R.id.tv_order_tag)).getText().toString());

        // The same logged-in main activity opens both lists, each from its own entry.
        Activity activities = orders(main, R.id.ll_cash_order);
        assertEquals("活动订单", text(activities, R.id.head_title_small));
        ServerSupport.await(() -> rows(activities) >= 5);
        assertEquals(5, rows(activities));
        assertEquals("软装搭配咨询", ((TextView) row(activities, 0).findViewById(R.id.tv_order_title)).getText().toString());
    }
}
