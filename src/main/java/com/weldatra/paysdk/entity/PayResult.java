/*
 * Splits the raw text once, in the constructor, into resultStatus and result; null text gives two
 * empty strings.
 */
package com.weldatra.paysdk.entity;

/** Alipay's result text: resultStatus={..};memo={..};result={..}. */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(String rawAlipayResult) {
        String raw = rawAlipayResult == null ? "" : rawAlipayResult;
        resultStatus = value(raw, "resultStatus");
        result = value(raw, "result");
    }

    private static String value(String raw, String key) {
        // Searching for the key plus "={" keeps "result" from matching inside "resultStatus".
        int start = raw.indexOf(key + "={");
        if (start < 0) {
            return "";
        }
        start += key.length() + 2;
        // Trace for "resultStatus={A};memo={};result={B}": resultStatus ends at the first "};" and
        // gives "A". result has no "};" after it, so the last '}' ends it and gives "B". If no '}'
        // follows the key, Math.max makes the value empty.
        int end = raw.indexOf("};", start);
        return raw.substring(start, end < 0 ? Math.max(start, raw.lastIndexOf('}')) : end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
