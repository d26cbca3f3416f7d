// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayReq (the SDK is served by no
// registry): a pay request built from the prepay order the server signed.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
