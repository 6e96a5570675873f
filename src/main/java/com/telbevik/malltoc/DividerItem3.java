package com.telbevik.malltoc;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 分割线 Item
 */
public class DividerItem3 extends bjg {

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof DividerItem3)) {
            return false;
        }

        DividerItem3 that = (DividerItem3) obj;
        // Only the same instance is equal, so two dividers are never the same item. hashCode keeps
        // the identity default, which matches this.
        return that == this;
    }

    /**
     * Nothing to bind, because the divider layout is static.
     */
    public void bindItem(bix adapter, DividerHolder holder, int position, List payloads) {

    }

    public DividerHolder createHolder(View view, bix adapter) {
        return new DividerHolder(view);
    }

    @Override
    public int a() {
        return R.layout.item_view_goods_detail_divider;
    }

    @Override
    public void a(bix itemAdapter, RecyclerView.x holder, int position, List payloads) {
        bindItem(itemAdapter, (DividerHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.x b(View view, bix itemAdapter) {
        return (RecyclerView.x)createHolder(view, itemAdapter);
    }

    // ---------------------- classes --------------------//
    /**
     * DividerItem3
     */
    static class DividerHolder extends RecyclerView.x {
        ConstraintLayout root;

        DividerHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.cl);
        }
    }
}
