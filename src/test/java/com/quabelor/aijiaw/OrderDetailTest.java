/*
 * Drives the two order-detail screens against the seeded server, as a user would. The tests cover
 * a plan order opened from its list row, each order state's action button, and the thirty-day
 * refund rule. A screen is reached by tapping a list row or through detail. Each test then waits
 * for the fetched order number before reading any field, because the views fill only after the
 * server answers. Taps on the action button go through tap, so xUtils does not drop them, and
 * dialogs are answered by their title and button text.
 */
package com.quabelor.aijiaw;

import static com.quabelor.aijiaw.AccountSupport.click;
import static com.quabelor.aijiaw.OrderSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quabelor.aijiaw.activity.OrderDetailActivity;
import com.quabelor.aijiaw.activity.PromotionOderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A plan order's detail (OrderDetailActivity), and the rules both order screens share. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    /** Opens a seeded order as a tap on its row does (plan orders 90x, activity orders 590x), once it shows. */
    private static Activity detail(String id) throws Exception {
        ServerSupport.start();
        // The id's length picks the screen. A three-digit id such as "901" opens
        // OrderDetailActivity and shows as AJ0901. A four-digit one such as "5901" opens
        // PromotionOderActivity and shows as HD5901. Both screens read the id from the same extra.
        boolean plan = id.length() == 3;
        Activity detail = AppSupport.start(new Intent(RuntimeEnvironment.getApplication(),
                plan ? OrderDetailActivity.class : PromotionOderActivity.class).putExtra(OrderDetailActivity.EXTRA_ORDER_ID, id));
        awaitText(detail, R.id.tv_order_num, (plan ? "AJ0" : "HD") + id);
        return detail;
    }

    @Test
    public void anUnpaidOrderShowsItsPlansAndInstalmentsAndComesBackFromWeChatUnpaid() throws Exception {
        Activity list = orders(loggedIn(), R.id.ll_running_water_order);
        click(row(list, 0));
        Activity detail = AppSupport.next(list);
        awaitText(detail, R.id.tv_order_num, "AJ0901");
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_plan_list)).getAdapter().getItemCount());
        assertEquals("30%", text(detail, R.id.custom_down_payment_radio));
        assertEquals("12个月", text(detail, R.id.custom_repayment_term));
        assertEquals("500.0", text(detail, R.id.tv_deposit_price));
        assertEquals("¥99", text(detail, R.id.tv_insurance_price));
        // The total is the deposit plus the insurance: 500 + 99 shows as 599.00.
        assertEquals("599.00", text(detail, R.id.tv_total_price));
        assertEquals("待付款", text(detail, R.id.tv_post_plan));
        assertTrue(((CheckBox) detail.findViewById(R.id.cb_wechat_pay)).isChecked());

        tap(detail.findViewById(R.id.tv_post_plan));
        ServerSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity weChat = AppSupport.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        answer("用户取消", "查看订单");
        // Cancelling the payment starts an order screen again, so the intent that the payment
        // activity starts is checked to name OrderDetailActivity.
        Intent back = shadowOf(weChat).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), back.getComponent().getClassName());
        ((TextView) detail.findViewById(R.id.tv_order_num)).setText("");
        // The order number was blanked just before, so seeing AJ0901 again proves that the
        // re-entered screen fetched the order anew and that it is still unpaid.
        AppSupport.reenter(detail, back);
        awaitText(detail, R.id.tv_order_num, "AJ0901");
        assertEquals("待付款", text(detail, R.id.tv_post_plan));
    }

    @Test
    public void eachStateShowsItsButton() throws Exception {
        String[][] cases = {{"901", "待付款"}, {"903", "申请退款"}, {"904", "退款中"}, {"905", "已提交"},
                {"5901", "待付款"}, {"5903", "申请退款"}, {"5904", "退款中"}, {"5905", "已提交"}};
        for (String[] c : cases) {
            Activity detail = detail(c[0]);
            // The id is the assertion message, so a failure names the order. Every state's button
            // is enabled except the submitted one.
            assertEquals(c[0], c[1], text(detail, R.id.tv_post_plan));
            assertEquals(c[0], !c[1].equals("已提交"), detail.findViewById(R.id.tv_post_plan).isEnabled());
        }
    }

    @Test
    public void aRefundIsAppliedForOnlyWithinThirtyDaysOfPayment() throws Exception {
        for (String id : new String[]{"902", "5902"}) {
            Activity detail = detail(id);
            tap(detail.findViewById(R.id.tv_post_plan));
            answer("退款成功", "查看订单");
            awaitText(detail, R.id.tv_post_plan, "退款中");
        }
        // paid 40 days ago: nothing is asked of the server, which would refuse it too (the activity screen toasts a refusal)
        for (String id : new String[]{"903", "5903"}) {
            // The count is taken before the tap, so a toast from this attempt can be told apart
            // from earlier ones. The wait ends when a toast or the success dialog appears, or when
            // its time runs out. The asserts then require that neither appeared.
            int toasts = ShadowToast.shownToastCount();
            tap(detail(id).findViewById(R.id.tv_post_plan));
            ServerSupport.await(() -> ShadowToast.shownToastCount() > toasts || !dialogViews("退款成功").isEmpty());
            assertTrue(id, dialogViews("退款成功").isEmpty());
            assertEquals(id, toasts, ShadowToast.shownToastCount());
            // Opening the order afresh shows the state the server holds, which is still the refund
            // button.
            assertEquals(id, "申请退款", text(detail(id), R.id.tv_post_plan));
        }
    }
}
