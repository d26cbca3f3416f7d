/*
 * Calls HttpService the way the screens call it, against the server ServerSupport starts, and
 * checks what reaches the callback. Reply records whichever of onSuccess or onFail fires, and its
 * await waits for that, so each test sends one request, waits, then reads value or fail. Some
 * tests rely on the server's data: member 20 with phone 13800000000 owning a paid order, and area
 * 1 having three estates. The bad-sign test goes past HttpService to MyHttpManager with a hand-set
 * sign so that the server's signature check answers.
 */
package com.quabelor.aijiaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quabelor.aijiaw.constant.HttpConstant;
import com.quabelor.aijiaw.http.CommonActionCallBackString;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.http.MyHttpManager;
import com.quabelor.aijiaw.model.OrderModel;
import com.quabelor.aijiaw.model.PropertyModel;
import com.quabelor.aijiaw.model.UserModel;
import com.quabelor.aijiaw.utils.PageIndexManager;
import com.quabelor.xUtil.GBaseHttpParams;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.ex.HttpException;

/** HttpService against the stand-in server, called as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSupport.start();
    }

    /** What a screen's callback receives. */
    static class Reply implements HttpService.HttpCallback<Object> {
        Object value;
        String fail;
        /**
         * Set by either callback, so a success whose value is null still ends the wait.
         */
        boolean done;

        public void onSuccess(Object o) {
            value = o;
            done = true;
        }

        public void onFail(String msg) {
            fail = msg;
            done = true;
        }

        Reply await() throws InterruptedException {
            ServerSupport.await(() -> done);
            // If the wait ends without an answer, this fails with "no reply" instead of letting
            // the test read an unset value or message.
            assertTrue("no reply", done);
            return this;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void wrongPasswordIsRefusedThenANewUserRegistersAndLogsIn() throws Exception {
        Reply wrong = new Reply();
        // A wrong password reaches onFail carrying the server's message text, not a null user.
        HttpService.login(context, "13800000000", "wrong1", wrong);
        assertEquals("密码错误", wrong.await().fail);

        Reply registered = new Reply();
        // Registration reports success as Boolean true; the same number and password then log in
        // and return a UserModel.
        HttpService.register(context, "13911112222", "abc123", registered);
        assertEquals(true, registered.await().value);
        Reply login = new Reply();
        HttpService.login(context, "13911112222", "abc123", login);
        assertEquals("13911112222", ((UserModel) login.await().value).getMobile());
    }

    @Test
    public void estatesOfAnAreaComePagedAndThePagePastTheEndIsEmpty() throws Exception {
        // With pages of two, area 1's three estates come as 2, then 1, and the page after the end
        // answers with an empty list through onSuccess rather than a failure.
        PageIndexManager pages = new PageIndexManager(2);
        int[] sizes = new int[3];
        for (int i = 0; i < 3; i++) {
            Reply page = new Reply();
            HttpService.getIndexProperty(context, 1, pages, page);
            sizes[i] = ((List<PropertyModel>) page.await().value).size();
            // Without nextPage each request would ask for the same page again, giving [2, 2, 2].
            pages.nextPage();
        }
        assertEquals("[2, 1, 0]", Arrays.toString(sizes));
    }

    @Test
    public void aSubmittedOrderIsFoundByPhoneAndRefusedARefundWhileUnpaid() throws Exception {
        // OrderData as OrderConfirmActivity builds it: plan 1 with a part of its items.
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("ProductID", 1);
        line.put("DetailID", "1,2");
        line.put("OrnamentsID", "");
        line.put("RenovationID", "1");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("AreaID", "102");
        order.put("Address", "北京市朝阳区建国路2号");
        order.put("UserName", "李雷");
        order.put("Phone", "13700001111");
        order.put("Deposit", "500");
        order.put("Insurance", "0");
        order.put("DetailData", Collections.singletonList(line));
        // With no MemberID the order is looked up below by phone alone.
        order.put("MemberID", "");
        Reply submitted = new Reply();
        HttpService.postOrder(context, JSON.toJSONString(order), submitted);
        // The success value is a list with one entry.
        assertEquals(1, ((List<?>) submitted.await().value).size());

        Reply found = new Reply();
        // A null member id and pages of eight: the search goes by phone only.
        HttpService.quickCheck(context, null, "13700001111", new PageIndexManager(8), found);
        List<OrderModel> orders = (List<OrderModel>) found.await().value;
        assertEquals(1, orders.size());
        // State "0" is the unpaid state, and the price 500.00 equals the deposit sent.
        assertEquals("0", orders.get(0).getState());
        assertEquals("500.00", orders.get(0).getPrice());

        Reply refund = new Reply();
        HttpService.refund(context, orders.get(0).getOrderID(), refund);
        // Refusing a refund comes back through onFail with the server's reason.
        assertEquals("订单未支付，无法退款", refund.await().fail);
    }

    @Test
    public void aPaidOrderIsRefundedOnce() throws Exception {
        Reply found = new Reply();
        HttpService.quickCheck(context, "20", "13800000000", new PageIndexManager(8), found);
        OrderModel paid = null;
        for (OrderModel order : (List<OrderModel>) found.await().value) {
            // The loop keeps the last order in state "1"; if there is none, paid stays null and
            // the refund call below throws.
            if (order.getState().equals("1")) paid = order;
        }

        Reply first = new Reply();
        HttpService.refund(context, paid.getOrderID(), first);
        assertEquals(true, first.await().value);
        Reply second = new Reply();
        HttpService.refund(context, paid.getOrderID(), second);
        // The second request for the same order is refused, so the first refund is remembered on
        // the server between calls.
        assertEquals("该订单已申请退款", second.await().fail);
    }

    @Test
    public void aRequestWithABadSignIsRefused() throws Exception {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        Map<String, String> query = new LinkedHashMap<>();
        query.put("Scope", "GetHotCity");
        // This sign does not match the request, so the server refuses it and its message arrives
        // as msg in onFailure.
        query.put("sign", "0123456789abcdef0123456789abcdef");
        params.putGETParams(query);
        // A one-element array lets the anonymous callback store a result that the lambda below can
        // read, since captured locals must be effectively final.
        final String[] failure = new String[1];
        MyHttpManager.getWithJSON(context, 0, params, new CommonActionCallBackString(context) {
            @Override
            public void onFailure(HttpException error, String msg) {
                failure[0] = msg;
            }
        });
        ServerSupport.await(() -> failure[0] != null);
        assertEquals("签名校验失败，请求被拒绝", failure[0]);
    }
}
