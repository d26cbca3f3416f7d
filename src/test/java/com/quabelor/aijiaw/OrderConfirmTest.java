/*
 * Tests OrderConfirmActivity against the same server. reset runs before each test, starting the
 * server, clearing the signed-in user and setting area 1, so a sign-in or the area change in one
 * test does not carry into the next. call turns one HttpService request into its answer, the
 * success value or the failure message, whichever arrives first. confirm fetches a plan and opens
 * the screen with its price and a one-plan list, waiting until the total reads ¥599; pick, type
 * and submit then drive the form, and submit returns the latest toast. The two payment tests end
 * in a "not paid" answer and the screen switching to its pay mode.
 */
package com.quabelor.aijiaw;

import static com.quabelor.aijiaw.ApartmentLayoutTest.dialogShows;
import static com.quabelor.aijiaw.ApartmentLayoutTest.row;
import static com.quabelor.aijiaw.ApartmentLayoutTest.rows;
import static com.quabelor.aijiaw.ApartmentLayoutTest.tapEvent;
import static com.quabelor.aijiaw.ApartmentLayoutTest.tapInDialog;
import static com.quabelor.aijiaw.ApartmentLayoutTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.quabelor.aijiaw.activity.ApartmentLayoutActivity;
import com.quabelor.aijiaw.activity.OrderConfirmActivity;
import com.quabelor.aijiaw.custom.MySpinner;
import com.quabelor.aijiaw.custom.SpinnerPopWindow;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.model.OrderModel;
import com.quabelor.aijiaw.model.PlanDetailModel;
import com.quabelor.aijiaw.model.UserModel;
import com.quabelor.aijiaw.service.CacheService;
import com.quabelor.aijiaw.utils.PageIndexManager;
import com.quabelor.aijiaw.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Order confirmation and payment (OrderConfirmActivity, BankDetailActivity, WXPayEntryActivity). */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest {

    /**
     * The application context is used both for the requests and for building the intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() throws Exception {
        // Run before each test rather than once for the class, since tests here sign in and one
        // sets area 9999.
        ServerSupport.start();
        CacheService.removeUserModel(app);
        CacheService.sAreaId = 1;
    }

    /** The server's answer to a call made as the screens make it. */
    static Object call(Consumer<HttpService.HttpCallback<Object>> request) throws InterruptedException {
        // A list collects the answer because the callback cannot assign a local; only its first
        // entry is returned.
        List<Object> answer = new ArrayList<>();
        request.accept(new HttpService.HttpCallback<Object>() {
            public void onSuccess(Object o) {
                answer.add(o);
            }

            public void onFail(String msg) {
                // A failure arrives as its message String, so a caller casting to the expected
                // model gets a ClassCastException instead of that message.
                answer.add(msg);
            }
        });
        ServerSupport.await(() -> !answer.isEmpty());
        return answer.get(0);
    }

    /** The screen as ApartmentLayoutActivity opens it for one plan, once the pay info has come. */
    private Activity confirm(int planId) throws Exception {
        // The plan is fetched first so the price put into the intent is the server's own.
        PlanDetailModel plan = (PlanDetailModel) call(cb -> HttpService.getPlanDetail(app, planId, cb));
        // An ArrayList, because the Serializable putExtra overload needs a type that declares
        // Serializable, which List does not.
        ArrayList<PlanDetailModel> plans = new ArrayList<>(List.of(plan));
        Activity order = AppSupport.start(new Intent(app, OrderConfirmActivity.class)
                .putExtra(OrderConfirmActivity.EXTRAS_PRICE, plan.getPrice()).putExtra(OrderConfirmActivity.EXTRAS_PLAN_LIST, plans));
        ServerSupport.await(() -> text(order, R.id.tv_total_price).equals("¥599"));
        return order;
    }

    private static String spinner(Activity screen, int id) {
        return ((MySpinner) screen.findViewById(id)).getSpinnerText();
    }

    /** Opens a picker and picks the entry with the name. */
    private void pick(Activity screen, int id, String name) throws InterruptedException {
        tapEvent(screen.findViewById(id));
        // The picker opens as a popup whose content view is the ListView of choices.
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            // Every entry with a matching name is clicked; the assert below then fails when no
            // entry matched.
            if (((SpinnerPopWindow.SpinnerModel) list.getItemAtPosition(i)).getString().equals(name)) list.performItemClick(null, i, i);
        }
        assertEquals(name, spinner(screen, id));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String submit(Activity order) throws InterruptedException {
        tapEvent(order.findViewById(R.id.tv_post_plan));
        // The latest toast is read straight away, so if this tap shows no toast the text of an
        // earlier one comes back.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aSignedInUserOrdersTheChosenPlansAndAlipayAnswersNotPaid() throws Exception {
        // The user is cached before the layout screen opens; the form then starts from 广东省, 广州市,
        // 越秀区 and an address, unlike the 北京市 shown without a user.
        CacheService.setUserModel(app, (UserModel) call(cb -> HttpService.login(app, "13700000071", "abc123", cb)));
        ApartmentLayoutActivity layout = ApartmentLayoutTest.openLayout();
        ApartmentLayoutTest.oneClick(layout);
        layout.findViewById(R.id.btn_confirm_order).performClick();
        Activity order = AppSupport.next(layout);
        assertEquals("广东省", spinner(order, R.id.custom_province_spinner));
        assertEquals("广州市", spinner(order, R.id.custom_city_spinner));
        assertEquals("越秀区", spinner(order, R.id.custom_area_spinner));
        assertEquals("广州市越秀区北京路7号", text(order, R.id.et_shipping_address));
        assertEquals("全款: ¥24,550", text(order, R.id.tv_full_payment_text));
        // oneClick picks the layout's plans, two here, which appear as two rows and later as the
        // order's message joining their names.
        assertEquals(2, rows(order, R.id.rv_plan_list));
        ServerSupport.await(() -> text(order, R.id.tv_total_price).equals("¥599"));
        // The click takes the total from ¥599 to ¥500, the deposit alone, which is the 500.00 the
        // stored order shows.
        order.findViewById(R.id.cb_insurance).performClick();
        assertEquals("¥500", text(order, R.id.tv_total_price));

        type(order, R.id.et_consignee, "陈七");
        // The phone number goes into et_birthday_input; the form's phone check reads this field.
        type(order, R.id.et_birthday_input, "13700000071");
        submit(order);
        ServerSupport.await(() -> dialogShows("支付失败，请重新提交"));
        // Leaving the failure dialog through "查看订单" turns the screen to pay mode, with the
        // consignee field locked.
        tapInDialog("查看订单");
        assertEquals("支付", text(order, R.id.tv_post_plan));
        assertNotEquals("订单已支付成功, 信息将不可修改", ShadowToast.getTextOfLatestToast());
        assertFalse(order.findViewById(R.id.et_consignee).isEnabled());

        // The order exists on the server even though payment failed, in state "0" for 500.00.
        List<?> orders = (List<?>) call(cb -> HttpService.quickCheck(app, null, "13700000071", new PageIndexManager(8), cb));
        assertEquals(1, orders.size());
        assertEquals("500.00", ((OrderModel) orders.get(0)).getPrice());
        assertEquals("北欧简约客厅、温馨主卧", ((OrderModel) orders.get(0)).getOrderMessage());
        assertEquals("0", ((OrderModel) orders.get(0)).getState());
    }

    @Test
    public void instalmentsShowTheBanksMonthlyAmountAndOpenTheBanksDetail() throws Exception {
        Activity order = confirm(1);
        // Instalments and full payment exclude each other, so this click clears full payment.
        order.findViewById(R.id.cb_installment).performClick();
        assertFalse(((CheckBox) order.findViewById(R.id.cb_full_payment)).isChecked());
        // 12950 at 30% down, 36 months, the first bank's 0.5% a month
        assertEquals("分期付款: ¥13,821", text(order, R.id.tv_installment_text));
        // Down payment 30% of 12950 is 3885; the total adds all 36 monthly payments, 3885 + 36 ×
        // 276 = 13821, and the extra is 13821 − 12950 = 871.
        assertEquals("¥3,885", text(order, R.id.tv_down_payment));
        assertEquals("¥276", text(order, R.id.tv_monthly_payment));
        assertEquals("¥871", text(order, R.id.tv_pay_more));

        // Choosing the second bank changes the rate used for the figures below.
        row(order, R.id.rv_bank_list, 1).performClick();
        pick(order, R.id.custom_down_payment_radio, "50%");
        pick(order, R.id.custom_repayment_term, "12个月");
        assertEquals("分期付款: ¥13,123", text(order, R.id.tv_installment_text));
        assertEquals("¥6,475", text(order, R.id.tv_down_payment));
        assertEquals("¥554", text(order, R.id.tv_monthly_payment));
        // Half down is 6475, and 6475 + 12 × 554 = 13123, so the extra is 13123 − 12950 = 173.
        assertEquals("¥173", text(order, R.id.tv_pay_more));

        row(order, R.id.rv_bank_list, 1).findViewById(R.id.tv_bank_detail).performClick();
        Activity bank = AppSupport.next(order);
        assertEquals("最高可贷20万", text(bank, R.id.tv_feature_1));
        assertEquals("信用良好", text(bank, R.id.tv_condition_3));
        assertEquals("12个月", text(row(bank, R.id.rv_data, 0), R.id.tv_bank_data));
        // The bank's table alternates a term and its monthly amount: 12 months, then ¥1,107.
        assertEquals("月供 ¥1,107", text(row(bank, R.id.rv_data, 1), R.id.tv_bank_data));
    }

    @Test
    public void aMissingOrMalformedFieldIsRejected() throws Exception {
        Activity order = confirm(1);
        // With no signed-in user the province starts at 北京市.
        assertEquals("北京市", spinner(order, R.id.custom_province_spinner));
        // Each submit below fixes one field and reveals the next check: completeness, phone,
        // consignee length, address length, then region.
        assertEquals("请填写完整收货人信息", submit(order));
        pick(order, R.id.custom_province_spinner, "广东省");
        pick(order, R.id.custom_city_spinner, "广州市");
        type(order, R.id.et_consignee, "陈");
        type(order, R.id.et_birthday_input, "1370000");
        type(order, R.id.et_shipping_address, "北京路");
        // The seven-digit phone is rejected before the one-character consignee is checked.
        assertEquals("不是有效的手机号码", submit(order));
        type(order, R.id.et_birthday_input, "13700000072");
        assertEquals("收货人至少填写两个中文字", submit(order));
        type(order, R.id.et_consignee, "陈八");
        assertEquals("收货地址至少填写四个中文字", submit(order));
        type(order, R.id.et_shipping_address, "北京路8号");
        // Province and city are set but the district picker was never used, so the region check
        // still fails.
        assertEquals("请选择地区", submit(order));
        // No order was placed, so the fields stay editable.
        assertTrue(order.findViewById(R.id.et_consignee).isEnabled());
    }

    @Test
    public void weChatAnswersNotPaidBackOnTheSameScreen() throws Exception {
        Activity order = confirm(2);
        pick(order, R.id.custom_city_spinner, "东城区");
        type(order, R.id.et_consignee, "陈九");
        type(order, R.id.et_birthday_input, "13700000073");
        type(order, R.id.et_shipping_address, "东城区九号院");
        // WeChat pay and Alipay exclude each other, so this click clears Alipay.
        order.findViewById(R.id.cb_wechat_pay).performClick();
        assertFalse(((CheckBox) order.findViewById(R.id.cb_alipay)).isChecked());
        submit(order);
        // The pay step starts an activity through the application, so the wait is on the
        // application's recorded intents.
        ServerSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // WXAPIFactory.sLastRequest holds the last request sent; a non-empty prepayId shows the
        // server's prepay answer reached it.
        assertTrue(((PayReq) WXAPIFactory.sLastRequest).prepayId.length() > 0);
        // The recorded intent is started as the WeChat result screen, which reports the payment as
        // cancelled.
        Activity weChat = AppSupport.start(shadowOf(app).getNextStartedActivity());
        assertTrue(weChat instanceof WXPayEntryActivity);
        assertTrue(dialogShows("用户取消"));
        tapInDialog("查看订单");
        Intent back = shadowOf(weChat).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), back.getComponent().getClassName());
        // The intent back names OrderConfirmActivity and is passed to AppSupport.reenter with the
        // order screen that is already open.
        AppSupport.reenter(order, back);
        assertEquals("支付", text(order, R.id.tv_post_plan));
        assertTrue(((CheckBox) order.findViewById(R.id.cb_wechat_pay)).isEnabled());
        assertTrue(weChat.isFinishing());
    }

    /** No area 9999 is served, so no pay info comes for it. */
    @Test
    public void withoutThePayInfoThePaymentChoicesStayClosed() throws Exception {
        // Set before the screen opens so its pay info request asks for this area.
        CacheService.sAreaId = 9999;
        PlanDetailModel plan = (PlanDetailModel) call(cb -> HttpService.getPlanDetail(app, 1, cb));
        Activity order = AppSupport.start(new Intent(app, OrderConfirmActivity.class)
                .putExtra(OrderConfirmActivity.EXTRAS_PRICE, plan.getPrice()).putExtra(OrderConfirmActivity.EXTRAS_PLAN_LIST, new ArrayList<>(List.of(plan))));
        ServerSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该地区暂未开通服务", ShadowToast.getTextOfLatestToast());
        // The fourth down-payment entry is picked although no pay info came.
        tapEvent(order.findViewById(R.id.custom_down_payment_radio));
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 3, 3);
        for (int id : new int[] {R.id.cb_full_payment, R.id.cb_deposit}) {
            View box = order.findViewById(id);
            // Only enabled boxes are clicked, so the check holds whether the deposit box was
            // disabled or merely left unchecked.
            if (box.isEnabled()) box.performClick();
        }
        assertFalse(((CheckBox) order.findViewById(R.id.cb_deposit)).isChecked());
    }
}
