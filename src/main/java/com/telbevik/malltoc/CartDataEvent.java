/*
 * Bus event on a fixed channel carrying CartData, with no null check.
 */
package com.telbevik.malltoc;

public final class CartDataEvent extends BusEvent<CartData> {
    public CartDataEvent(CartData cartData) {
        super("21o2oOAo000oOAo0", cartData);
    }
}
