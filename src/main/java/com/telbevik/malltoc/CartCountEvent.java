/*
 * Bus event on a fixed channel carrying a CartRequestParam.CountParam, plus a separate int count
 * that stays 0 until setCount, which returns this for chaining.
 */
package com.telbevik.malltoc;

import kotlin.jvm.internal.Intrinsics;

public final class CartCountEvent extends BusEvent<CartRequestParam.CountParam> {
    private int count;

    public final int getCount() {
        return this.count;
    }

    public final CartCountEvent setCount(int count) {
        this.count = count;
        return this;
    }

    public CartCountEvent(CartRequestParam.CountParam countParam) {
        super("13o2oA0o000oOAo0", countParam);
        Intrinsics.checkNotNullParameter(countParam, "data");
    }
}
