/*
 * Carries a single order id, set by the constructor and left null by the no-arg one.
 */
package com.telbevik.malltoc;

public class OrderIdHolder {
    public OrderIdHolder() {
    }

    public OrderIdHolder(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    private String orderId;
}
