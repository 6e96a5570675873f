/*
 * Receives the back icon, home button and order-detail button taps of a payment result.
 */
package com.telbevik.malltoc;

import android.view.View;

/**
 * 支付结果的点击监听器
 */
public interface PayResultListener {
    void onLeftClick(View view);

    void onHomeClick();

    void onOrderDetail(View view);
}
