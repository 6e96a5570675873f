package com.telbevik.malltoc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

/**
 * Base class for the items of an ItemAdapter. Subclasses give the layout (getLayoutRes), create
 * their holder from the inflated view and bind it, with the hosting ItemAdapter passed in.
 */
public abstract class BaseBindingItem<VH extends RecyclerView.ViewHolder> extends AbstractFlexibleItem<VH>
        implements AdapterItem<VH> {

    /**
     * Creates the holder for a view inflated from getLayoutRes().
     */
    public abstract VH createViewHolder(View view, ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter);

    /**
     * Fills holder with this item's data. payloads is empty for a full bind.
     */
    public abstract void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, VH holder,
                                        int position, List<Object> payloads);

    /**
     * Called by FlexibleAdapter. The item must sit in an ItemAdapter, or the cast throws.
     */
    @Override
    public final VH createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return createViewHolder(view, asItemAdapter(adapter));
    }

    /**
     * Called by FlexibleAdapter. The item must sit in an ItemAdapter, or the cast throws.
     */
    @Override
    public final void bindViewHolder(FlexibleAdapter<IFlexible> adapter, VH holder, int position,
                                     List<Object> payloads) {
        bindViewHolder(asItemAdapter(adapter), holder, position, payloads);
    }

    @SuppressWarnings("unchecked")
    private static ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> asItemAdapter(FlexibleAdapter<IFlexible> adapter) {
        return (ItemAdapter<AdapterItem<RecyclerView.ViewHolder>>) (FlexibleAdapter) adapter;
    }
}
