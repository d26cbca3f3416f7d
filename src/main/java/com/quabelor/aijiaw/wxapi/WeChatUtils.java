/*
 * Builds a WeChat pay request from the server's prepay parameters and sends it through the IWXAPI
 * held by BaseApplication, and separately reports the device's local IPv4 address. sRequestFrom is
 * shared static state, so a screen must set it through setRequestFrom before it calls weChatPay.
 */
package com.quabelor.aijiaw.wxapi;

import android.app.Activity;
import android.content.Context;

import com.quabelor.aijiaw.application.BaseApplication;
import com.quabelor.aijiaw.model.WXPayParameter;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 微信支付工具: sends the prepaid order to WeChat and remembers which screen asked, so
 * WXPayEntryActivity can return to it.
 */
public class WeChatUtils {

    /** 0 OrderConfirmActivity, 1 OrderDetailActivity, 2 PromotionOderActivity */
    public static int sRequestFrom;

    /**
     * Holds one of the three codes listed on the field; a later request overwrites the earlier
     * one.
     */
    public static void setRequestFrom(int requestFrom) {
        sRequestFrom = requestFrom;
    }

    /**
     * The device's IPv4 address (spbill_create_ip), or 127.0.0.1 when it has none.
     */
    public static String getIp(Context context) {
        try {
            // Walks every interface and each of its addresses in the order the system lists them,
            // and returns the first non-loopback IPv4 address; IPv6 addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Also reached when no interface has such an address or when listing the interfaces
        // throws.
        return "127.0.0.1";
    }

    /**
     * Copies the seven prepay fields one to one into a PayReq and sends it; the activity's
     * Application must be a BaseApplication whose mIWXAPI is set, otherwise the cast or the send
     * fails.
     */
    public static void weChatPay(Activity activity, WXPayParameter parameter) {
        PayReq req = new PayReq();
        req.appId = parameter.getAppid();
        req.partnerId = parameter.getPartnerid();
        req.prepayId = parameter.getPrepayid();
        req.packageValue = parameter.getPackage();
        req.nonceStr = parameter.getNoncestr();
        req.timeStamp = parameter.getTimestamp();
        req.sign = parameter.getSign();
        ((BaseApplication) activity.getApplication()).mIWXAPI.sendReq(req);
    }
}
