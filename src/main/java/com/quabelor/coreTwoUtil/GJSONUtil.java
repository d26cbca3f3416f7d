/*
 * Thin wrappers over fastjson: one parses text into a generic JSONObject, and the other parses a
 * JSON array into a list of the given model class.
 */
package com.quabelor.coreTwoUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * JSON 工具
 */
public class GJSONUtil {

    public static JSONObject json2JsonObject(String json) {
        return JSON.parseObject(json);
    }

    public static <T> List<T> json2ModelList(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }
}
