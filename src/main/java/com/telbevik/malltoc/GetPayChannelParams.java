/*
 * Gson request body carrying only an order id, sent under order_id for the pay channel and coupon
 * list requests.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class GetPayChannelParams {
    /**
     * 订单id
     */
    @SerializedName("order_id")
    private String orderId;

    public GetPayChannelParams(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "GetPayChannelParams{" +
                ", order_id='" + orderId + '\'' +
                '}';
    }
}
