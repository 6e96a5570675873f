/*
 * View contract that adds coupon display to the base loading and error callbacks.
 */
package com.telbevik.malltoc;

public interface SettlementCouponsView extends BaseView {
    void showCoupons(CouponResponse t);
}
