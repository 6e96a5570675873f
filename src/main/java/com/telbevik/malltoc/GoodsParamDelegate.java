/*
 * Displays one name/value specification row from a SkuLevel, with an optional divider. The adapter
 * calls createViewHolder to cache the name, value and divider views, then bindViewHolder, which
 * casts to ParamViewHolder and sets both texts and the divider's visibility. Equality compares the
 * SkuLevel by reference.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

public class GoodsParamDelegate extends AbstractFlexibleItem {
    private GoodsDetailResponse.SkuLevel info;
    private boolean showDivider;

    // Untyped entry points forwarding to the typed holder methods
    @Override
    public void bindViewHolder(FlexibleAdapter itemAdapter, RecyclerView.ViewHolder holder, int pos, List payloads) {
        bindItem(itemAdapter, (ParamViewHolder) holder, pos, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, FlexibleAdapter itemAdapter) {
        return createHolder(v, itemAdapter);
    }

    public GoodsParamDelegate(GoodsDetailResponse.SkuLevel info, boolean showDivider) {
        this.info = info;
        this.showDivider = showDivider;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_goods_detail_goods_detail;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof GoodsParamDelegate) ? false : ((GoodsParamDelegate) obj).info == this.info;
    }

    @Override
    public int hashCode() {
        // info must be non-null; equal delegates wrap the same instance and so share this hash.
        return info.hashCode();
    }

    public void bindItem(FlexibleAdapter itemAdapter, ParamViewHolder holder, int pos, List payloads) {
        holder.nameView.setText(info.getName());
        holder.valueView.setText(info.getValue());
        // GONE rather than INVISIBLE, so a row without a divider takes no space for it. Visibility
        // is set on every bind because a reused holder may still show the previous row's setting.
        holder.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    public ParamViewHolder createHolder(View v, FlexibleAdapter itemAdapter) {
        return new ParamViewHolder(v);
    }

    static class ParamViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView valueView;
        View divider;

        ParamViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            valueView = (TextView) itemView.findViewById(R.id.tvValue);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
