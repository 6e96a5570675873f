/*
 * When the coupon dialog is dismissed, asks ViewEventTracker to track the dialog's decor view.
 * CouponPresenter binds that view to the opening view's event before showing the dialog.
 */
package com.telbevik.malltoc;

import android.content.DialogInterface;
import android.view.View;

final
class CouponDismissListener implements DialogInterface.OnDismissListener {
    CouponDismissListener(ViewEventTracker viewEventTracker, View decorView) {
        this.tracker = viewEventTracker;
        this.view = decorView;
    }

    final ViewEventTracker tracker;
    final View view;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.tracker.trackView(this.view);
    }
}
