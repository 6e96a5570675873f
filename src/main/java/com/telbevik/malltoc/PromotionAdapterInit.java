/*
 * Prepares the promotion dialog's list adapter before it is shown. It switches the adapter to
 * single selection and makes each tap select the tapped position. It then preselects every entry
 * whose activity id equals the row's current activity id, which it reads through the
 * PromotionClickListener it holds. If no entry matches, nothing starts selected.
 */
package com.telbevik.malltoc;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class PromotionAdapterInit extends Lambda implements Function1 {
    final PromotionClickListener clickListener;

    @Override
    public Object invoke(Object o) {
        invoke((ItemAdapter) o);
        return Unit.INSTANCE;
    }

    public final void invoke(ItemAdapter<AdapterItem<?>> adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        adapter.setSelectMode(ItemAdapter.Mode.SINGLE);
        adapter.setItemClickListener(new PromotionItemClickListener(adapter));
        List list = adapter.getCurrentItems();
        Intrinsics.checkNotNullExpressionValue(list, "adapter.currentItems");
        int index = 0;
        for (Object t : list) {
            int nextIndex = index + 1;
            // Throws if the int index has wrapped negative.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            AdapterItem item = (AdapterItem) t;
            if (item instanceof ChooseActivityItem && Intrinsics.areEqual(((ChooseActivityItem) item).getActivityInfo().activityId, this.clickListener.currentActivityId)) {
                adapter.select(index);
            }
            index = nextIndex;
        }
    }

    PromotionAdapterInit(PromotionClickListener clickListener) {
        super(1);
        this.clickListener = clickListener;
    }
}
