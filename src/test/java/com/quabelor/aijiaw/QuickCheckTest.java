/*
 * Drives the phone order lookup against the local server. Private helpers open the quick-check
 * screen from the personal tab, request a texted code, and read the toast raised by a tap on
 * query, while order() seeds orders through HttpService.postOrder. The tests cover paging of the
 * order list, every refused entry, the ten-minute life of a code, and a refresh for a phone with
 * no orders. The code's send time is backdated by reflection on CacheService, and each tap on
 * query follows a 310 ms sleep.
 */
package com.quabelor.aijiaw;

import static com.quabelor.aijiaw.AccountSupport.*;
import static com.quabelor.aijiaw.OrderSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.activity.OrderListActivity;
import com.quabelor.aijiaw.activity.QuickCheckActivity;
import com.quabelor.aijiaw.fragment.PersonalFragment;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.service.CacheService;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Looking up a phone's orders without logging in: 个人中心 → QuickCheckActivity → OrderListActivity. */
@RunWith(RobolectricTestRunner.class)
public class QuickCheckTest {

    /**
     * Opens the personal tab, waits 310 ms, taps the quick-check button of the shown
     * PersonalFragment, and casts the screen it starts.
     */
    private QuickCheckActivity quickCheck() throws Exception {
        MainActivity main = personalTab();
        Thread.sleep(310);
        return (QuickCheckActivity) open(main, shown(main, PersonalFragment.TAG).findViewById(R.id.btn_quick_check));
    }

    /** Types the phone and asks for its code; returns the code the server texted. */
    private String code(QuickCheckActivity check, String phone) throws Exception {
        type(check, R.id.et_birthday_input, phone);
        // The wait below compares references with !=, so it ends as soon as the cached value is
        // replaced, even by an equal string, or when a null before turns non-null.
        String before = CacheService.getVerify();
        tap(check.findViewById(R.id.tv_get_verify));
        // await gives up silently after 10 s, so a code that never arrives shows up later as the
        // old or null value rather than as a timeout here.
        ServerSupport.await(() -> CacheService.getVerify() != before);
        return CacheService.getVerify();
    }

    /**
     * Returns the toast of a query tap that is expected to be refused rather than to open a
     * screen.
     */
    private String toastOf(QuickCheckActivity check) throws Exception {
        Thread.sleep(310);
        return toastAfter(check.findViewById(R.id.btn_query));
    }

    @Test
    public void theRightCodeListsThePhonesOrdersEightAPage() throws Exception {
        ServerSupport.start();
        // Nine orders for one phone, one more than a page of 8, so the second page holds exactly
        // one.
        for (int i = 0; i < 9; i++) order("13600000009");
        QuickCheckActivity check = quickCheck();
        type(check, R.id.et_tel_verify, code(check, "13600000009"));
        Thread.sleep(310);
        Activity list = open(check, check.findViewById(R.id.btn_query));
        // The first page must hold 8 rows, not all 9.
        ServerSupport.await(() -> rows(list) > 0);
        assertEquals(8, rows(list));

        RecyclerView orders = list.findViewById(R.id.rv_order_list);
        // The test expects scrolling to index 7, the last row of the first page, to load the next
        // page: 8 + 1 = 9 rows.
        orders.smoothScrollToPosition(7);
        ServerSupport.await(() -> rows(list) > 8);
        assertEquals(9, rows(list));

        ((OrderListActivity) list).onRefresh();
        // A refresh reloads from the first page, so the list falls back from 9 rows to 8.
        ServerSupport.await(() -> rows(list) == 8);
        assertEquals(8, rows(list));
    }

    @Test
    public void eachWrongEntryShowsItsMessageAndAPhoneWithoutOrdersItsToast() throws Exception {
        QuickCheckActivity check = quickCheck();
        // With both fields empty, the missing phone is reported first; with a phone but no code,
        // the missing code.
        assertEquals("请先输入手机号", toastOf(check));
        type(check, R.id.et_birthday_input, "13600000008");
        assertEquals("请输入验证码", toastOf(check));
        // Ten digits, one short of a mobile number, with a code present, so the phone format check
        // is what refuses it.
        type(check, R.id.et_birthday_input, "1360000000");
        type(check, R.id.et_tel_verify, "123456");
        assertEquals("不是有有效的手机号", toastOf(check));

        // A real code sent to ...08 and typed against ...09 must be refused: a code holds only for
        // the phone it was sent to.
        String code = code(check, "13600000008");
        type(check, R.id.et_birthday_input, "13600000009");
        type(check, R.id.et_tel_verify, code);
        assertEquals("验证码不正确", toastOf(check));
        type(check, R.id.et_birthday_input, "13600000008");
        // Any code but the sent one; the ternary keeps the wrong code from matching if the server
        // happened to send 000000.
        type(check, R.id.et_tel_verify, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码不正确", toastOf(check));
        type(check, R.id.et_tel_verify, code);
        Thread.sleep(310);
        Activity list = open(check, check.findViewById(R.id.btn_query));
        // Phone ...08 has no orders here, so the list screen still opens but only toasts and stays
        // empty.
        ServerSupport.await(() -> "该账户暂无订单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该账户暂无订单", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(list));
    }

    @Test
    public void theCodeExpiresTenMinutesAfterItWasSent() throws Exception {
        QuickCheckActivity check = quickCheck();
        type(check, R.id.et_tel_verify, code(check, "13600000007"));
        // Reflection reaches the private static send time so the test can backdate it instead of
        // waiting ten minutes.
        Field sent = CacheService.class.getDeclaredField("sVerifyTime");
        sent.setAccessible(true);
        // Sent 9 min 55 s ago, 5 s inside the window, so the tap starts OrderListActivity.
        sent.setLong(null, System.currentTimeMillis() - 10 * 60 * 1000 + 5000);
        tap(check.findViewById(R.id.btn_query));
        assertTrue(shadowOf(check).getNextStartedActivity().getComponent().getClassName().endsWith("OrderListActivity"));

        // Now 10 min 1 s ago, 1 s past the window; the 310 ms sleep in toastOf only ages it
        // further, so the tap toasts that the code expired.
        sent.setLong(null, System.currentTimeMillis() - 10 * 60 * 1000 - 1000);
        assertEquals("验证码过期", toastOf(check));
    }

    @Test
    public void aRefreshOfAPhoneWithoutOrdersStopsItsSpinner() throws Exception {
        ServerSupport.start();
        // Opens the order list directly with the phone in its extras, skipping the code check.
        Activity list = AppSupport.start(new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)
                .putExtra(OrderListActivity.EXTRAS_TEL_NUM, "13600000005"));
        ServerSupport.await(() -> "该账户暂无订单".equals(ShadowToast.getTextOfLatestToast()));
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_refresh_widget);
        // The spinner is set by hand so the test can see onRefresh's empty-result path clear it.
        swipe.setRefreshing(true);
        ((OrderListActivity) list).onRefresh();
        ServerSupport.await(() -> !swipe.isRefreshing());
        assertFalse(swipe.isRefreshing());
    }

    /** Submits an order for the phone as OrderConfirmActivity does. */
    private static void order(String phone) throws Exception {
        // LinkedHashMap keeps the keys in insertion order in the posted JSON; the body has one
        // detail line.
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("ProductID", 1);
        line.put("DetailID", "1");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("AreaID", "102");
        order.put("Address", "北京市朝阳区望京街1号");
        order.put("UserName", "吴刚");
        order.put("Phone", phone);
        order.put("Deposit", "500");
        order.put("DetailData", Collections.singletonList(line));
        // A one-element array lets the anonymous callback flag success to the waiting loop; onFail
        // fails the test with the server's message.
        boolean[] done = new boolean[1];
        HttpService.postOrder(RuntimeEnvironment.getApplication(), JSON.toJSONString(order), new HttpService.HttpCallback() {
            public void onSuccess(Object o) {
                done[0] = true;
            }

            public void onFail(String e) {
                throw new AssertionError(e);
            }
        });
        // The callback runs only while await idles the main looper, so the wait and not the post
        // is what completes the order.
        ServerSupport.await(() -> done[0]);
    }
}
