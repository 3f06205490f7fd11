/*
 * Parses a raw payment result string into its resultStatus and result values, either of which is
 * null when its key is missing.
 */
package com.obveren.woshucustomer.javabean;

/**
 * 支付宝支付结果，格式如：resultStatus={9000};memo={...};result={...}
 */

public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /** 取 key={...} 中括号内的值，没有时为null */
    private static String getValue(String content, String key) {
        // For key result in resultStatus={a};memo={};result={ok}, the ;result={ match puts start
        // just past the brace. No later }; exists, so end falls back to the last }, and ok is
        // returned.
        String prefix = key + "={";
        int start = 0;
        if (!content.startsWith(prefix)) {
            start = content.indexOf(";" + prefix) + 1;
            if (start == 0) {
                return null;
            }
        }
        start += prefix.length();
        int end = content.indexOf("};", start);
        if (end < 0) {
            end = content.lastIndexOf("}");
        }
        return end < start ? null : content.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
