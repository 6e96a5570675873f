/*
 * Renders a fixed row with a re-locate control and no per-item data. The click listener is
 * attached once, when the holder is created, so bindViewHolder has nothing to do. Every instance
 * equals every other and all share the class hash, so an adapter treats any two of them as the
 * same item.
 */
package com.telbevik.malltoc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class AddressSelectNearItem extends BaseBindingItem<ContainerViewHolder> {
    private final View.OnClickListener reLocateListener;

    public AddressSelectNearItem(View.OnClickListener reLocate) {
        super();
        this.reLocateListener = reLocate;
    }

    @Override
    public ContainerViewHolder createViewHolder(
            View view,
            ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter
    ) {
        ContainerViewHolder holder = new ContainerViewHolder(view, adapter, false, 4, null);
        // Because the listener is attached here rather than on bind, a holder keeps the listener
        // of the item that created it.
        holder._$_findCachedViewById(ViewIds.ContentIds.reLocate).setOnClickListener(this.reLocateListener);
        return holder;
    }

    @Override
    public void bindViewHolder(
            ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter,
            ContainerViewHolder holder,
            int position,
            List<Object> payload
    ) {
    }

    @Override // com.telbevik.malltoc.BaseBindingItem
    public int getLayoutRes() {
        return R.layout.mall2c_address_select_group_near_item;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AddressSelectNearItem;
    }

    @Override
    public int hashCode() {
        return AddressSelectNearItem.class.hashCode();
    }
}
