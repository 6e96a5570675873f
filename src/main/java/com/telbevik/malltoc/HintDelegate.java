/*
 * Shows a fixed hint string as one row of an ItemAdapter list. Each bind finds hint_tv in the
 * row's view and sets the text given at construction.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The server's notice under an evaluation, as one line of text.
 */
public class HintDelegate extends BaseBindingItem<ContainerViewHolder> {
    private final Context context;
    private final String hint;

    public HintDelegate(Context context, String hint) {
        this.context = context;
        this.hint = hint;
    }

    /**
     * Each row is its own item.
     */
    @Override
    public boolean equals(Object obj) {
        return this == obj;
    }

    @Override
    public int hashCode() {
        // identityHashCode agrees with the identity equals above, so two delegates with the same
        // hint stay distinct in hash-based lookups.
        return System.identityHashCode(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.evaluate_hint_layout;
    }

    @Override
    public ContainerViewHolder createViewHolder(View itemView, ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter) {
        return new ContainerViewHolder(itemView, adapter, false);
    }

    /**
     * hint_tv is looked up on every bind rather than cached, so the layout must contain a TextView
     * with that id.
     */
    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, ContainerViewHolder holder, int position, List<Object> payloads) {
        ((TextView) holder.itemView.findViewById(R.id.hint_tv)).setText(hint);
    }
}
