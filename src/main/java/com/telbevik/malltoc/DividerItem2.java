package com.telbevik.malltoc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * A plain divider row. Nothing is bound, so bindViewHolder stays empty and the layout alone draws it.
 */
public final class DividerItem2 extends BaseBindingItem<DividerItem2.DividerHolder> {
    @Override
    public DividerItem2.DividerHolder createViewHolder(View view, ItemAdapter adapter) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        return (DividerItem2.DividerHolder) (new DividerItem2.DividerHolder(view));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_good_list_divider;
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, DividerItem2.DividerHolder viewHolder, int position, List payloads) {
    }

    @Override
    public boolean equals(Object other) {
        // Any two dividers compare equal, since they carry no data.
        return this == other ? true : other instanceof DividerItem2;
    }

    @Override
    public int hashCode() {
        return DividerItem2.class.hashCode();
    }

    public final class DividerHolder extends RecyclerView.ViewHolder {
        public DividerHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
        }
    }
}
