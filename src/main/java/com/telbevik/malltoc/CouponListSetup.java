/*
 * Styles the coupon dialog's RecyclerView and is passed to PromotionDialog.fillRecyclerView. It
 * sets a light grey background, 15 dp side and 12 dp vertical padding with clipping turned off,
 * and an EvenSpaceItemDecoration for item spacing.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.content.res.Resources;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CouponListSetup extends Lambda implements Function1 {

    CouponListSetup(Context context) {
        super(1);
        this.context = context;
    }

    @Override
    public Object invoke(Object o) {
        invoke((RecyclerView) o);
        return Unit.INSTANCE;

    }

    public final void invoke(RecyclerView it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        Context context = this.context;
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
        // dp values are converted by hand from the display density and truncated by the int cast.
        // At density 3, for example, this gives 45 px at the sides and 36 px at top and bottom.
        float density = resources.getDisplayMetrics().density;

        // Clipping is off so children and decorations can draw into the padding area instead of
        // being cut at it.
        it.setClipToPadding(false);
        it.setClipChildren(false);
        it.setBackgroundResource(R.color.color_F8F8F8);
        int padding = (int) (15 * density);
        int vertical = (int) (12 * density);
        it.setPadding(padding, vertical, padding, vertical);
        EvenSpaceItemDecoration spaceItemDecoration = new EvenSpaceItemDecoration(this.context);
        // 12 is passed raw, and EvenSpaceItemDecoration decides the unit.
        spaceItemDecoration.setSpacing(12);

        it.addItemDecoration(spaceItemDecoration);

    }

    final Context context;

}
