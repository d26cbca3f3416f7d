/*
 * Extends the xUtils RequestParams with helpers that copy a map of string pairs into the query
 * string or into the request body, and with one that sets where a download is saved.
 */
package com.quabelor.xUtil;

import org.xutils.http.RequestParams;

import java.io.File;
import java.util.Map;

/**
 * 请求参数: GET 参数放在地址栏, POST 参数放在请求体
 */
public class GBaseHttpParams extends RequestParams {

    public GBaseHttpParams(String url) {
        super(url);
    }

    /**
     * 加入地址栏参数
     */
    public void putGETParams(Map<String, String> params) {
        // Pairs are added in the map's iteration order, and an empty map adds nothing.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            addQueryStringParameter(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 加入请求体参数
     */
    public void putPOSTParams(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            addBodyParameter(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 下载文件的保存位置: 文件夹与文件名
     */
    public void setSaveFilePathAndName(String path, String fileName) {
        // new File joins the folder and the name with one separator, so a folder given with or
        // without a trailing "/" gives the same path.
        setSaveFilePath(new File(path, fileName).getPath());
    }
}
