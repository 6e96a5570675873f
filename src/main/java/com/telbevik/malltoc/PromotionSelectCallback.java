/*
 * Reports the promotion picked when the dialog is done. It takes the first selected position. If
 * that position holds a ChooseActivityItem, it passes the row's goods id and the item's activity
 * id to the owning CartItemAdapter's chooseActivity callback. No selection, or an item of another
 * kind, sends nothing.
 */
package com.telbevik.malltoc;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

final class PromotionSelectCallback extends Lambda implements Function2 {
    final PromotionClickListener clickListener;

    @Override
    public Object invoke(Object o, Object o1) {
        invoke((RecyclerView) o, (ItemAdapter) o1);
        return Unit.INSTANCE;
    }

    public final void invoke(final RecyclerView recyclerView, final ItemAdapter<AdapterItem<?>> adapter) {
        Intrinsics.checkNotNullParameter(recyclerView, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        List<Integer> list = adapter.getSelectedPositions();
        if (list != null) {
            // getOrNull gives null for an empty selection. For example, selection [2] uses
            // position 2, while [] stops here.
            Integer integer = CollectionsKt.getOrNull(list, 0);
            if (integer != null) {
                AdapterItem<?> item = adapter.getItem(((Number) integer).intValue());
                if (item instanceof ChooseActivityItem) {
                    // The callback is reached through the holder's owning adapter item, since it
                    // belongs to that item and not to the dialog.
                    Function1<ChooseActivity, Unit> chooseActivity = this.clickListener.holder.getAdapter().getChooseActivity();
                    // The goods entry and its id must be non-null, and the activity id must be
                    // non-null too; a missing value throws instead of sending a partial choice.
                    String uniqueId = this.clickListener.cartGood.uniqueId;
                    Intrinsics.checkNotNullExpressionValue(uniqueId, "goodItemMap.unique_id");
                    String activityId = ((ChooseActivityItem) item).getActivityInfo().activityId;
                    Intrinsics.checkNotNullExpressionValue(activityId, "item.activityInfo.activityId");
                    chooseActivity.invoke(new ChooseActivity(uniqueId, activityId));
                }
            }
        }
    }

    PromotionSelectCallback(PromotionClickListener clickListener) {
        super(2);
        this.clickListener = clickListener;
    }
}
