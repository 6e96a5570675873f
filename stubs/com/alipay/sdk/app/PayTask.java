package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (a payment service no registry serves). It pays nothing:
 * payV2 answers "6001" (the user left without paying) unless a test has called setPaid(true),
 * then it answers "9000" (paid). The answer map has the SDK's keys resultStatus, result, memo.
 */
public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: make the next payments answer paid (true) or not paid (false). */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "not paid");
        return result;
    }
}
