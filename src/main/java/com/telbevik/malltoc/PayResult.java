package com.telbevik.malltoc;

import java.util.Map;

/**
 * Reads the answer map of an Alipay payment; "9000" in resultStatus means paid.
 */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
