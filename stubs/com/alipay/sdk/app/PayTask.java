// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the SDK is served by no registry, and a
// billing service is not rebuilt). It answers at once, in the SDK's result format
// resultStatus={..};memo={..};result={..}, that the order was not paid (6001, cancelled by the
// user).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Would open the payment for orderInfo; returns the result string. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
