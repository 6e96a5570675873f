/*
 * Holds the result of the order/get-pay-status call: an int payStatus that stays 0 when the key is
 * absent, and a message string, both exposed read-only.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class PayStatusResponse {

    @SerializedName("pay_status")
    private int payStatus;

    @SerializedName("msg")
    private String msg;

    public int getPayStatus() {
        return payStatus;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "GetPayStatusResponse{" +
                "pay_status=" + payStatus +
                ", msg='" + msg + '\'' +
                '}';
    }
}
