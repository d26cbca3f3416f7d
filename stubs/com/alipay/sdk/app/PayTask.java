// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the SDK is served by no registry, and a
// billing service is not rebuilt). It answers at once, in the SDK's result format
// resultStatus={..};memo={..};result={..}, that the order was not paid (6001, cancelled by the
// user). Only a test may make it answer paid (9000), through sAnswerPaidForTests.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Tests only: when true, pay answers that the order was paid. Nothing in the app sets it. */
    public static boolean sAnswerPaidForTests;

    public PayTask(Activity activity) {
    }

    /** Would open the payment for orderInfo; returns the result string. */
    public String pay(String orderInfo, boolean showLoading) {
        if (sAnswerPaidForTests) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
