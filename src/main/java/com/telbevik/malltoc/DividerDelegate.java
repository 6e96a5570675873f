/*
 * A list row with a fixed layout and nothing to bind: it supplies the divider layout, a plain
 * holder, and identity-based equality.
 */
package com.telbevik.malltoc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A thin line below each goods row of the evaluation screens.
 */
public class DividerDelegate extends BaseBindingItem<ContainerViewHolder> {

    /**
     * Each row is its own item.
     */
    @Override
    public boolean equals(Object obj) {
        return this == obj;
    }

    @Override
    public int hashCode() {
        // Identity hash, matching the reference equality above.
        return System.identityHashCode(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.evaluate_divider_layout;
    }

    @Override
    public ContainerViewHolder createViewHolder(View itemView, ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter) {
        return new ContainerViewHolder(itemView, adapter, false);
    }

    /**
     * Left empty because the layout carries no data, so rebinding a recycled holder changes
     * nothing.
     */
    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, ContainerViewHolder holder, int position, List<Object> payloads) {
    }
}
