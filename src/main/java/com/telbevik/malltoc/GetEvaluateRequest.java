/*
 * JSON body for fetching evaluation data, carrying the order id under the order_id key.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class GetEvaluateRequest {

    @SerializedName("order_id")
    public String orderId;

    public GetEvaluateRequest(String orderId) {
        this.orderId = orderId;
    }
}
