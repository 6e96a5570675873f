package com.telbevik.malltoc;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.items.IFlexible;

/**
 * One entry of an ItemAdapter. It is a FlexibleAdapter item, so it names its own layout and
 * creates and binds its own holder (see BaseBindingItem for the usual base class).
 */
public interface AdapterItem<VH extends RecyclerView.ViewHolder> extends IFlexible<VH> {
}
