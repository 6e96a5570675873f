/*
 * Divider row for the FlexibleAdapter cart list: it inflates a fixed layout and binds nothing.
 * Every DividerItem equals every other one, and all share the class's hash, so instances are
 * interchangeable as list entries.
 */
package com.telbevik.malltoc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DividerItem extends AbstractFlexibleItem<DividerItem.DividerViewHolder> {
    @Override
    public int getLayoutRes() {
        return R.layout.item_cart_divider;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> itemAdapter, DividerViewHolder dividerViewHolder, int i, List<Object> list) {
    }

    @Override
    public DividerViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> itemAdapter) {
        Intrinsics.checkNotNullParameter(view, "view");
        return new DividerViewHolder(view);
    }

    public final class DividerViewHolder extends RecyclerView.ViewHolder {
        public DividerViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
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
        return true;
    }

    @Override
    public int hashCode() {
        // Using the class hash keeps hashCode consistent with equals, which treats all instances
        // alike.
        return DividerItem.class.hashCode();
    }
}
