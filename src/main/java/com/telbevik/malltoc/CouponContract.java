/*
 * Coupon operations a cart screen uses: load the coupon data, observe how many coupons can be
 * received, and open the coupon dialog from a view.
 */
package com.telbevik.malltoc;

import android.view.View;

import androidx.lifecycle.LiveData;

public interface CouponContract {

    void loadCoupons();

    LiveData<Integer> getCanReceivedCount();

    void showCouponDialog(View targetView);

}
