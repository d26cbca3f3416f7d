package com.quabelor.model;

import com.alibaba.fastjson.JSON;

/**
 * 可由 JSON 解析得到的模型
 */
public class JSONModel {

    /**
     * 把 JSON 对象文本解析成指定类型
     */
    public static <T> T parseModel(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }
}
