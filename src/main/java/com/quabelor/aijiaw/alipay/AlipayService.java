package com.quabelor.aijiaw.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付: builds the order string and hands it to the Alipay SDK on a background thread; the
 * SDK's result string comes back on the handler as message 1.
 */
public class AlipayService {

    private static final int SDK_PAY_FLAG = 1;

    /**
     * @param orderType 0 拎包入住订单, 1 活动订单
     */
    public static void pay(final Activity activity, String orderNo, String amount, int orderType, final Handler handler) {
        final String orderInfo = getOrderInfo(orderNo, orderType == 0 ? "拎包入住订单" : "活动订单", amount);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                Message msg = handler.obtainMessage();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private static String getOrderInfo(String orderNo, String subject, String amount) {
        return "out_trade_no=\"" + orderNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + subject + "\""
                + "&total_fee=\"" + amount + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
    }
}
