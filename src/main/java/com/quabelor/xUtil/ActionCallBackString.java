package com.quabelor.xUtil;

import org.xutils.ex.HttpException;

/**
 * 字符串请求回调. 成功时先回调 onSuccess(服务器消息), 再把整个返回文本交给 callBackWithJSON;
 * 失败时回调 onFailure(error 可能为 null), 无网络时回调 onNetWorkError.
 */
public abstract class ActionCallBackString {

    public abstract void onSuccess(String msg);

    public abstract void onFailure(HttpException error, String msg);

    public abstract void onNetWorkError();

    /**
     * 收到成功的返回文本; 需要读取数据的子类覆写此方法
     */
    public void callBackWithJSON(String result) {
    }
}
