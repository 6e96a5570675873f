/*
 * Close-button handler passed to PromotionDialog.onClose for the cart coupon dialog; it sends an
 * analytics view event with the close tag. The typed invoke does the work, and the Object overload
 * casts its arguments and returns Unit to satisfy Function2.
 */
package com.telbevik.malltoc;


import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CouponCloseClickAction extends Lambda implements Function2 {
    public static final CouponCloseClickAction INSTANCE = new CouponCloseClickAction();

    @Override
    public Object invoke(Object o, Object o1) {
        invoke((RecyclerView) o, (ItemAdapter) o1);
        return Unit.INSTANCE;
    }

    /**
     * Both arguments must be non-null or the intrinsics throw; the adapter is used only in that
     * check.
     */
    public final void invoke(RecyclerView recyclerView, ItemAdapter<AdapterItem<?>> itemAdapter) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        Intrinsics.checkParameterIsNotNull(itemAdapter, "adapter");
        Analytics.view(recyclerView).setTag("在购物车点击领券-点击关闭").send();
    }

    CouponCloseClickAction() {
        super(2);

    }
}
