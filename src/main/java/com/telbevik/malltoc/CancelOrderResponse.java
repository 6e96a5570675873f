/*
 * Gson model of the cancel-order reply, holding only the returned msg text.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

/**
 * Order-Cancel响应结果Entity
 */

public class CancelOrderResponse {

    @SerializedName("msg")
    private String msg;

    public String getMsg() {
        return msg;
    }
}
