/*
 * Gson-mapped description of a chosen coupon: its value text, a colour string and the id read from
 * "coupon_id". Every field is nullable and set only through the constructors or by Gson. Equality,
 * hash and text form cover all three fields.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class SelectCoupon {

    @SerializedName("value")
    private String value;
    @SerializedName("color")
    private String color;
    @SerializedName("coupon_id")
    private String couponId;

    /**
     * 优惠券值的描述
     */
    public final String getValue() {
        return this.value;
    }

    /**
     * 描述颜色
     */
    public final String getColor() {
        return this.color;
    }

    public final String getCouponId() {
        return this.couponId;
    }

    public SelectCoupon(@Nullable String value, @Nullable String color, @Nullable String couponId) {
        this.value = value;
        this.color = color;
        this.couponId = couponId;
    }

    // Default-argument constructor: a set bit in mask replaces that argument with its default.
    public SelectCoupon(String value, String color, String couponId, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2 and 4 map to value, color and couponId. A set bit gives null for that field.
        this((mask & 1) != 0 ? (String) null : value,
                (mask & 2) != 0 ? (String) null : color,
                (mask & 4) != 0 ? (String) null : couponId);
    }

    public SelectCoupon() {
        // Mask 7 sets bits 1, 2 and 4, so all three fields start null.
        this((String) null, (String) null, (String) null, 7, (DefaultConstructorMarker) null);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SelectCoupon) {
                SelectCoupon that = (SelectCoupon) other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise defers to
                // String.equals.
                if (Intrinsics.areEqual(this.value, that.value) && Intrinsics.areEqual(this.color, that.color)
                        && Intrinsics.areEqual(this.couponId, that.couponId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String value = this.value;
        // Null fields count as 0. For example, value "a" (hash 97) with the others null gives
        // (97*31+0)*31+0 = 93217.
        int result = (value != null ? value.hashCode() : 0) * 31;
        String color = this.color;
        int partial = (result + (color != null ? color.hashCode() : 0)) * 31;
        String couponId = this.couponId;
        return partial + (couponId != null ? couponId.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The label uses the JSON key coupon_id rather than the field name.
        return "SelectCoupon(value=" + this.value + ", color=" + this.color + ", coupon_id=" + this.couponId + ")";
    }

}
