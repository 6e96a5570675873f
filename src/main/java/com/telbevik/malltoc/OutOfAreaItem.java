/*
 * A notice row shown when the current location is outside the delivery area. Its action view opens
 * the map-area route through the shared MapAreaClickListener. The adapter's create and bind calls
 * pass on to the typed createOutOfAreaHolder and bindOutOfArea, and all instances compare equal.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class OutOfAreaItem extends AbstractFlexibleItem implements AdapterItem {
    /**
     * The same shared listener instance is used by every OutOfAreaItem.
     */
    private final View.OnClickListener actionListener = MapAreaClickListener.INSTANCE;

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return createOutOfAreaHolder(view, adapter);
    }

    public ContainerViewHolder createOutOfAreaHolder(View view, FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>> adapter) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        return new ContainerViewHolder(view, adapter, false, 4, null);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder viewHolder, int i, List list) {
        bindOutOfArea(adapter, (ContainerViewHolder) viewHolder, i, list);
    }

    public void bindOutOfArea(FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>> adapter, ContainerViewHolder holder, int i, List<Object> list) {
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Unlike the other rows, the looked-up view gets no not-null check, so a layout without
        // this id fails on the next line.
        TextView action = (TextView) holder._$_findCachedViewById(R.id.action);
        // The listener is set again on every bind, so a recycled holder always ends up pointing at
        // the map-area route.
        action.setOnClickListener(this.actionListener);
    }

    @Override
    public int getLayoutRes() {
        return com.telbevik.malltoc.R.layout.mall2c_address_select_attention_out_of_area_item;
    }

    @Override
    public boolean equals(Object obj) {
        // All instances are equal and share the class hash, so the adapter treats any two of them
        // as the same item.
        return obj instanceof OutOfAreaItem;
    }

    @Override
    public int hashCode() {
        return OutOfAreaItem.class.hashCode();
    }
}
