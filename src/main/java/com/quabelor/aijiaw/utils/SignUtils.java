/*
 * Produces lowercase hex MD5 signatures, either of a sorted parameter string joined with a secret
 * or of the secret alone.
 */
package com.quabelor.aijiaw.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 接口签名
 */
public class SignUtils {

    /**
     * 除 sign 外的参数按键名升序拼成 k=v&k=v, 末尾直接接上密钥, 取 MD5 小写十六进制. 不修改 params.
     */
    public static String postSignature(HashMap<String, String> params, String secret) {
        List<String> keys = new ArrayList<>(params.keySet());
        // Removed from the copied key list only, so an existing sign value is never part of its
        // own signature.
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(key).append("=").append(params.get(key));
        }
        // Example: {b=2, a=1, sign=x} with secret S hashes "a=1&b=2S". An empty map hashes just
        // the secret, which matches signature(secret).
        builder.append(secret);
        return md5(builder.toString());
    }

    /**
     * 密钥的 MD5 小写十六进制
     */
    public static String signature(String secret) {
        return md5(secret);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask stops sign extension, so byte -1 becomes ff and byte 5 becomes 05.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so this line is not expected to be
            // reached.
            throw new IllegalStateException(e);
        }
    }
}
