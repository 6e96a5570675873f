package com.telbevik.malltoc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PoiMoreItem extends AbstractFlexibleItem implements AdapterItem {
    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return createPoiMoreHolder(view, adapter);
    }

    public ContainerViewHolder createPoiMoreHolder(final View view, FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>> adapter) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        ContainerViewHolder holder = new ContainerViewHolder(view, adapter, false, 4, null);
        // Set at holder creation rather than in bind, so one listener serves the holder for every
        // later bind. It uses the inflated view's context, not the clicked view's.
        holder.getContainerView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                Router.build(view.getContext(), "mall2c:///addressMap").requestCode(2005).navigate();
            }
        });
        return holder;
    }

    @Override
    public int getLayoutRes() {
        return com.telbevik.malltoc.R.layout.mall2c_address_select_poi_item_more;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder viewHolder, int i, List list) {
        bindPoiMore(adapter, (ContainerViewHolder) viewHolder, i, list);
    }

    /**
     * Binding needs no data, because this row has no fields and its click handling was set up in
     * createPoiMoreHolder.
     */
    public void bindPoiMore(FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>> adapter, ContainerViewHolder holder, int i, List<Object> list) {
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        Intrinsics.checkParameterIsNotNull(holder, "holder");
    }

    @Override
    public boolean equals(Object obj) {
        // All instances are equal, which fits an item that has no state of its own.
        return obj instanceof PoiMoreItem;
    }

    @Override
    public int hashCode() {
        return PoiMoreItem.class.hashCode();
    }
}
