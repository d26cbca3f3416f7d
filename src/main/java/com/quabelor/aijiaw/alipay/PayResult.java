/*
 * Splits the raw pay result on ";" and keeps the text of the resultStatus and result parts. Any
 * other part, such as memo, matches neither branch. A null input leaves both fields null.
 */
package com.quabelor.aijiaw.alipay;

/**
 * 支付宝返回结果, parsed from resultStatus={..};memo={..};result={..} (memo is not kept)
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // For example, "result={ok}" gives the prefix "result={" (length 8) found at index 0, so
        // substring(8, index of the last "}") is "ok".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
