/*
 * Supplies the divider row type for a goods list, with its layout and a holder that keeps nothing.
 */
package com.telbevik.malltoc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * A plain divider row. Nothing is bound, so bindViewHolder stays empty and the layout alone draws it.
 */
public final class GoodsListDividerItem extends BaseBindingItem<GoodsListDividerItem.DividerHolder> {
    @Override
    public GoodsListDividerItem.DividerHolder createViewHolder(View view, ItemAdapter adapter) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        return (GoodsListDividerItem.DividerHolder) (new GoodsListDividerItem.DividerHolder(view));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_good_list_divider;
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, GoodsListDividerItem.DividerHolder viewHolder, int position, List payloads) {
    }

    @Override
    public boolean equals(Object other) {
        // Every divider equals every other, and hashCode returns the same class hash for all of
        // them, so the two stay consistent.
        return this == other ? true : other instanceof GoodsListDividerItem;
    }

    @Override
    public int hashCode() {
        return GoodsListDividerItem.class.hashCode();
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to the item that created it in
     * createViewHolder.
     */
    public final class DividerHolder extends RecyclerView.ViewHolder {
        public DividerHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
        }
    }
}
