// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (the SDK is served by no
// registry): WeChat's answer to a request, decoded from the intent it starts the app with.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    /** The type of a pay request's answer. */
    public static final int TYPE_PAY = 5;

    /** 0 done, -1 failed, -2 cancelled by the user. */
    public int errCode;
    public String openId;
    private final int mType;

    public BaseResp(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
