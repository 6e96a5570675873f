/*
 * Wraps the list of SettlementCoupon objects returned by the trade/coupons call in TradeApi, read
 * from the "coupons" JSON key, with equality and hashing deferred to the list so two responses
 * match when they hold equal coupons in the same order.
 */
package com.telbevik.malltoc;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class CouponResponse {
    @SerializedName("coupons")
    private final List<SettlementCoupon> coupons;

    public CouponResponse(List<SettlementCoupon> coupons) {
        this.coupons = coupons;
    }

    // A set bit 1 in mask replaces the argument with null
    public CouponResponse(List coupons, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : coupons);
    }

    public final List<SettlementCoupon> getCoupons() {
        return this.coupons;
    }

    public CouponResponse() {
        // Mask 1 sets the only bit, so an instance built this way has a null coupons list, not an
        // empty one, and getCoupons returns null.
        this(null, 1, null);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CouponResponse) {
                if (!Intrinsics.areEqual(this.coupons, ((CouponResponse) obj).coupons)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        List<SettlementCoupon> list = this.coupons;
        if (list != null) {
            return list.hashCode();
        }
        return 0;
    }

    public String toString() {
        return "CouponResponse(coupons=" + this.coupons + ")";
    }
}
