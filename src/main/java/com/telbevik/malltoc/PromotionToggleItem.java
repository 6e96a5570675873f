/*
 * A tap row with an arrow and a label that flips its own expanded flag and reports the new state
 * to a listener given at construction. Binding shows the stored state; a tap updates the flag,
 * then the views, then calls the listener.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.widget.IconFontSelectTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PromotionToggleItem extends BaseBindingItem<ContainerViewHolder> {
    private boolean expanded;
    @NotNull
    private final Function1<Boolean, Unit> toggleListener;

    @LayoutRes
    public int getLayoutRes() {
        return R.layout.mall2c_promotion_detail_toggle_item;
    }

    /**
     * Never equal to any object, itself included.
     */
    public boolean equals(@Nullable Object obj) {
        return false;
    }

    public void bindViewHolder(
        @NotNull ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter
        , @NotNull final ContainerViewHolder holder
        , int position
        , @NotNull List<Object> payloads) {
        // Syncs a possibly recycled holder with this item's state before any tap.
        this.updateToggleViews(holder, this.expanded);

        View.OnClickListener listener = new View.OnClickListener() {
            public final void onClick(View it) {
                // Flipping first means the views and the listener both get the new value, e.g.
                // false becomes true and the label switches to the collapse text.
                PromotionToggleItem.this.setExpanded(!PromotionToggleItem.this.isExpanded());
                PromotionToggleItem.this.updateToggleViews(holder, PromotionToggleItem.this.isExpanded());
                PromotionToggleItem.this.getToggleListener().invoke(PromotionToggleItem.this.isExpanded());
            }
        };
        // Each bind replaces the holder's listener, so taps act on the item bound last.
        holder.itemView.setOnClickListener(listener);
    }


    private final void updateToggleViews(ContainerViewHolder holder, boolean expanded) {
        IconFontSelectTextView arrowView = (IconFontSelectTextView)holder._$_findCachedViewById(ViewIds.ContentIds.arrow);
        // The arrow's selected state follows expanded.
        arrowView.setSelected(expanded);
        TextView tagView = (TextView)holder._$_findCachedViewById(ViewIds.ContentIds.tag);
        tagView.setText(expanded ? "收起" : "查看全部");
    }

    @NotNull
    public ContainerViewHolder createViewHolder(@NotNull View view, @NotNull ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter) {
        return new ContainerViewHolder(view, adapter, false, 4, null);
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public final boolean isExpanded() {
        return this.expanded;
    }

    @NotNull
    public final Function1<Boolean, Unit> getToggleListener() {
        return this.toggleListener;
    }

    public PromotionToggleItem(boolean expanded, @NotNull Function1<? super Boolean, Unit> toggleListener) {
        super();
        this.expanded = expanded;
        // A function accepting any supertype of Boolean also accepts Boolean, so it is stored
        // under the narrower type.
        this.toggleListener = (Function1<Boolean, Unit>)toggleListener;
    }
}
