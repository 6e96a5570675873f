/*
 * Maps a CartCoupon to its receivable coupon count for Transformations.map in CouponPresenter,
 * giving 0 while there is no coupon data.
 */
package com.telbevik.malltoc;

import androidx.arch.core.util.Function;

final class CanReceivedCountMapper<I, O> implements Function {
    public static final CanReceivedCountMapper INSTANCE = new CanReceivedCountMapper();

    @Override
    public Object apply(Object it) {

        return mapCanReceivedCount((CartCoupon) it);
    }

    public final int mapCanReceivedCount(CartCoupon cartCoupon) {
        if (cartCoupon == null) {
            return 0;
        }
        return cartCoupon.getCanReceivedCount();
    }
}
