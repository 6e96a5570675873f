package com.telbevik.malltoc;

import java.io.Serializable;

/**
 * The order an order-detail or logistics screen opens with, passed as a Serializable extra.
 */
public class LogisticsParam implements Serializable {
    private final String orderId;

    public LogisticsParam(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
