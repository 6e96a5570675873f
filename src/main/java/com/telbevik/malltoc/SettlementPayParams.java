/*
 * Gson request body naming an order and a pay type; PayManager reads the type to choose the SDK, 1
 * for WeChat and 2 for Alipay.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class SettlementPayParams {

    @SerializedName("pay_type")
    private int payType;

    @SerializedName("order_id")
    private String orderId;

    public SettlementPayParams(int payType, String orderId) {
        this.payType = payType;
        this.orderId = orderId;
    }

    public int getPayType() {
        return payType;
    }

    @Override
    public String toString() {
        return "SettlementPayParams{" +
                "pay_type=" + payType +
                ", order_id='" + orderId + '\'' +
                '}';
    }
}
