/*
 * Opens the first activity order from its list and checks its fields. It then tries both payment
 * methods and checks that the order stays where it was. Cancelling the WeChat payment returns to
 * the same screen, still unpaid. Paying by Alipay ends in a failure dialog.
 */
package com.quabelor.aijiaw;

import static com.quabelor.aijiaw.AccountSupport.click;
import static com.quabelor.aijiaw.OrderSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.quabelor.aijiaw.activity.PromotionOderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An activity order's detail: 活动订单 list → PromotionOderActivity, paid by neither stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PromotionOrderTest {

    @Test
    public void anUnpaidActivityOrderIsShownAndStaysOnItsOrderAfterWeChatAndAlipay() throws Exception {
        Activity list = orders(loggedIn(), R.id.ll_cash_order);
        click(row(list, 0));
        Activity order = AppSupport.next(list);
        awaitText(order, R.id.tv_order_num, "HD5901");
        assertEquals("软装搭配咨询", text(order, R.id.tv_order_product));
        assertEquals("¥199", text(order, R.id.tv_order_total_price));
        assertEquals("孙丽", text(order, R.id.tv_consignee));
        assertEquals("待付款", text(order, R.id.tv_post_plan));

        tap(order.findViewById(R.id.tv_post_plan));
        ServerSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The order screen is not finished when the payment screen starts, so the same screen is
        // still there to re-enter with the back intent.
        assertFalse(order.isFinishing());
        Activity weChat = AppSupport.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        answer("用户取消", "查看订单");
        Intent back = shadowOf(weChat).getNextStartedActivity();
        assertEquals(PromotionOderActivity.class.getName(), back.getComponent().getClassName());
        ((TextView) order.findViewById(R.id.tv_order_num)).setText("");
        AppSupport.reenter(order, back);
        awaitText(order, R.id.tv_order_num, "HD5901");
        assertEquals("待付款", text(order, R.id.tv_post_plan));

        // Ticking cb_alipay switches the payment method before the second tap.
        click(order.findViewById(R.id.cb_alipay));
        tap(order.findViewById(R.id.tv_post_plan));
        answer("支付失败，请重新提交", "查看订单");
    }
}
