package com.telbevik.malltoc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Static divider row that holds no data.
 */
public final class DividerItem extends BaseBindingItem<DividerItem.DividerViewHolder> {
    @Override
    public int getLayoutRes() {
        return R.layout.item_cart_divider;
    }

    @Override
    public void bindViewHolder(ItemListAdapter<AdapterItem<RecyclerView.x>> itemAdapter, DividerViewHolder dividerViewHolder, int i, List<Object> list) {
    }

    @Override
    public DividerViewHolder createViewHolder(View view, ItemListAdapter<AdapterItem<RecyclerView.x>> itemAdapter) {
        Checks.checkNotNullParameter(view, "view");
        return new DividerViewHolder(view);
    }

    public final class DividerViewHolder extends RecyclerView.x {
        public DividerViewHolder(View view) {
            super(view);
            Checks.checkNotNullParameter(view, "view");
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DividerItem)) {
            return false;
        }
        // Any two DividerItems are equal, since they have no state.
        return true;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
