/*
 * Starts a GET download through xUtils with the given params and callback; the returned Cancelable
 * can stop it.
 */
package com.quabelor.xUtil;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * xUtils 网络请求管理
 */
public class GXHttpManager {

    /**
     * 下载文件到 params 指定的保存位置
     */
    public static Callback.Cancelable downLoadFile(GBaseHttpParams params, ActionDownLoad callBack) {
        return x.http().get(params, callBack);
    }
}
