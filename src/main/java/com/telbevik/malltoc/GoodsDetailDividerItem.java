/*
 * Puts a static divider row into a FlexibleAdapter list. createViewHolder wraps the inflated
 * layout in a DividerHolder, and bindViewHolder passes on to an empty bindItem, so only the layout
 * draws the row.
 */
package com.telbevik.malltoc;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * 分割线 Item
 */
public class GoodsDetailDividerItem extends AbstractFlexibleItem {

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // instanceof is false for null, so a null argument returns false here.
        if (!(obj instanceof GoodsDetailDividerItem)) {
            return false;
        }

        GoodsDetailDividerItem that = (GoodsDetailDividerItem) obj;
        // Only the same instance is equal, so two dividers are never the same item. hashCode keeps
        // the identity default, which matches this.
        return that == this;
    }

    /**
     * Nothing to bind, because the divider layout is static.
     */
    public void bindItem(FlexibleAdapter adapter, DividerHolder holder, int position, List payloads) {

    }

    public DividerHolder createHolder(View view, FlexibleAdapter adapter) {
        return new DividerHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_goods_detail_divider;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter itemAdapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        // The cast holds because the adapter passes back a holder that createViewHolder made, and
        // that is always a DividerHolder.
        bindItem(itemAdapter, (DividerHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter itemAdapter) {
        return (RecyclerView.ViewHolder)createHolder(view, itemAdapter);
    }

    // ---------------------- classes --------------------//
    /**
     * GoodsDetailDividerItem
     */
    static class DividerHolder extends RecyclerView.ViewHolder {
        ConstraintLayout root;

        DividerHolder(View itemView) {
            super(itemView);
            // root is looked up once per holder from the layout's cl view, so later code needs no
            // findViewById.
            root = itemView.findViewById(R.id.cl);
        }
    }
}
