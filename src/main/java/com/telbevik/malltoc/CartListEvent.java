/*
 * Bus event on a fixed channel carrying a GoodsList of CartItem entries; a null list fails the
 * check after super has already run.
 */
package com.telbevik.malltoc;

import kotlin.jvm.internal.Intrinsics;

public final class CartListEvent extends BusEvent<CartRequestParam.GoodsList<CartRequestParam.CartItem>> {
    public CartListEvent(CartRequestParam.GoodsList<CartRequestParam.CartItem> goodsList) {
        super("31o2oA0o000oOAo0", goodsList);
        Intrinsics.checkNotNullParameter(goodsList, "data");
    }
}
