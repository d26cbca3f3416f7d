/*
 * Sends one xUtils request and turns its outcome into calls on the caller's ActionCallBackString.
 * The reply body is parsed with fastjson and routed by its Status. Transport errors are split into
 * loss of connection and other failures, and cancellation or completion produce no call at all.
 * The returned Cancelable is the caller's handle for stopping the request, for example through
 * BaseFragment.mHttpCancelable.
 */
package com.quabelor.aijiaw.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quabelor.xUtil.ActionCallBackString;
import com.quabelor.xUtil.GBaseHttpParams;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * 接口请求. 返回 {"Status":1,"Msg":"...","Data":...}: Status 为 1 时成功, 先 onSuccess(Msg) 再
 * callBackWithJSON(整个返回); 否则 onFailure(null, Msg). 连不上服务器时 onNetWorkError.
 */
public class MyHttpManager {

    /**
     * @param method 0 GET(只有地址栏参数), 1 POST(地址栏参数加表单)
     */
    public static Callback.Cancelable getWithJSON(Context context, int method, GBaseHttpParams params, final ActionCallBackString callBack) {
        Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSON.parseObject(result);
                // getIntValue gives 0 when Status is absent, so such a reply takes the failure
                // branch.
                if (json.getIntValue("Status") == 1) {
                    callBack.onSuccess(json.getString("Msg"));
                    // Receives the raw reply text, not the parsed object, so the receiver parses
                    // it again.
                    callBack.callBackWithJSON(result);
                } else {
                    callBack.onFailure(null, json.getString("Msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof ConnectException || ex instanceof UnknownHostException) {
                    callBack.onNetWorkError();
                } else {
                    // Only an HttpException is passed through as the first argument; any other
                    // error gives null there and just its message.
                    callBack.onFailure(ex instanceof HttpException ? (HttpException) ex : null, ex.getMessage());
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        };
        // Any method value other than 1 sends a GET, so 0 and, for example, 2 behave the same.
        return method == 1 ? x.http().post(params, callback) : x.http().get(params, callback);
    }
}
