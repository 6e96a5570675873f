/*
 * Adapter item for the header row that RecommendSection places before its goods. It inflates a
 * fixed layout, paints it in the colour given at construction and binds no data.
 */
package com.telbevik.malltoc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class GuessLikeHeaderDelegate extends BaseBindingItem<ContainerViewHolder> {

    private final int backgroundColor;

    public GuessLikeHeaderDelegate() {
        this(0);
    }

    public GuessLikeHeaderDelegate(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public ContainerViewHolder createViewHolder(View view, ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> itemAdapter) {
        ContainerViewHolder holder = new ContainerViewHolder(view, itemAdapter, false, 4, null);
        // The colour is applied once, when the holder is created; 0, from the no-argument
        // constructor, is a fully transparent colour int.
        holder.itemView.setBackgroundColor(backgroundColor);
        return holder;
    }

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> itemAdapter, ContainerViewHolder containerViewHolder, int i, List<Object> list) {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.mall2c_guess_you_like_header;
    }

    // The header always takes the full span count
    @Override
    public int getSpanSize(int maxSpanSize, int position) {
        return maxSpanSize;
    }

    /**
     * Every instance equals every other whatever its colour, and hashCode returns the class hash
     * to match, so any two headers compare as the same item.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof GuessLikeHeaderDelegate;

    }

    @Override
    public int hashCode() {
        return GuessLikeHeaderDelegate.class.hashCode();
    }
}
