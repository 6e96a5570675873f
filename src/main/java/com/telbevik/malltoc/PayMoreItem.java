/*
 * Footer row under a coupon list that shows the coupon count. For more than two coupons it also
 * shows an arrow that asks the ExpandListener to flip the expanded state. That state is fixed at
 * construction; each tap requests its opposite and sets the arrow to match. Equality follows the
 * coupon list.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 展开收缩按钮
 */
public class PayMoreItem extends BaseBindingItem<PayMoreItem.MoreViewHolder> {

    ArrayList<Coupon> items;
    private ExpandListener listener;
    private boolean expanded;

    public PayMoreItem(ArrayList<Coupon> items, ExpandListener listener, boolean expanded) {
        this.items = items;
        this.listener = listener;
        this.expanded = expanded;
    }

    /**
     * Requests !expanded and sets the arrow for that request: an item built collapsed asks to
     * expand and shows the up arrow. Without a listener the tap is ignored.
     */
    private void onToggleClick(MoreViewHolder holder, View view) {
        if (listener != null) {
            listener.onToggle(!expanded);

            if (expanded) {
                holder.arrowText.setText(R.string.icon_font_arrow_down_m);
            } else {
                holder.arrowText.setText(R.string.icon_font_arrow_up_m);
            }
        }
    }

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, MoreViewHolder holder, int position, List<Object> payloads) {
        // Each bind replaces the click listener, so a recycled holder calls the item bound to it
        // now.
        holder.arrowContainer.setOnClickListener(view -> onToggleClick(holder, view));
        // For example, three coupons read 共3件.
        holder.countText.setText("共" + items.size() + "件");

        // The toggle appears only for three or more coupons; with two or fewer it is removed from
        // the layout.
        if (items.size() > 2) {
            // 个数大于2个需要显示按钮
            holder.arrowContainer.setVisibility(View.VISIBLE);
        } else {
            holder.arrowContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public MoreViewHolder createViewHolder(View view, ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter) {
        return new MoreViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_pay_result_more;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PayMoreItem)) {
            return false;
        }
        PayMoreItem moreItem = (PayMoreItem) o;
        // Items with equal coupon lists are equal, whatever their expanded flag.
        return moreItem.items.equals(items);
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        TextView countText;
        LinearLayout arrowContainer;
        TextView arrowText;

        public MoreViewHolder(View view) {
            super(view);
            countText = view.findViewById(R.id.num_tv);
            arrowContainer = view.findViewById(R.id.arrow_ll);
            arrowText = view.findViewById(R.id.arrow_tv);
        }
    }

}
