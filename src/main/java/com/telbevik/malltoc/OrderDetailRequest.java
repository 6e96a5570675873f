/*
 * Request body for order/detail; only order_id is sent, and it is null after the no-arg
 * constructor.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class OrderDetailRequest {

    public OrderDetailRequest(String orderId) {
        this.orderId = orderId;
    }

    public OrderDetailRequest() {
    }

    /**
     * Set only through the one-argument constructor; there is no setter.
     */
    @SerializedName("order_id")
    private String orderId;
}
