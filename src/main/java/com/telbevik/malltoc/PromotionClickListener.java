/*
 * Opens the promotion dialog for a cart row, which bind attaches only when the row has more than
 * one activity. A click wraps each activity tag in a ChooseActivityItem. It then gives the dialog
 * PromotionAdapterInit to set up selection and PromotionSelectCallback to report the choice. Both
 * reach back to this listener for the current activity id, the goods entry and the holder.
 */
package com.telbevik.malltoc;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class PromotionClickListener implements View.OnClickListener {
    final CartItemAdapter.CartItemHolder holder;
    final List list;
    final String currentActivityId;
    final CartData.GoodsItem cartGood;

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullExpressionValue(view, "it");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "it.context");
        PromotionDialog dialog = new PromotionDialog(context).setTitle("促销活动");
        Iterable iterable = (Iterable) list;
        // Sizes the new list from the source collection, falling back to 10 only for an iterable
        // that is not a collection; for example, three tags give a capacity of 3.
        int size = CollectionsKt.collectionSizeOrDefault(iterable, 10);
        Collection collection = (Collection) new ArrayList<>(size);
        for (CartData.ActivityTag info : (Iterable<CartData.ActivityTag>) iterable) {
            // A null tag throws here, before the dialog is built.
            Intrinsics.checkNotNullExpressionValue(info, "activityInfo");
            collection.add(new ChooseActivityItem(info));
        }
        dialog.setItems((List) collection).fillAdapter((Function1) new PromotionAdapterInit(this)).onDone((Function2) new PromotionSelectCallback(this)).show();
    }

    PromotionClickListener(CartItemAdapter.CartItemHolder holder, List list, String currentActivityId, CartData.GoodsItem cartGood) {
        this.holder = holder;
        this.list = list;
        this.currentActivityId = currentActivityId;
        this.cartGood = cartGood;
    }
}
