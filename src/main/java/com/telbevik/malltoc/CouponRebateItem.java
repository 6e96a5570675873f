/*
 * Shows one gifted coupon as a list row: its face value, and a threshold line that prefers the
 * plain description and otherwise falls back to colored tag text.
 */
package com.telbevik.malltoc;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 赠送优惠券
 *
 */
public class CouponRebateItem extends BaseBindingItem<CouponRebateItem.RebateViewHolder> {

    /**
     * Each bind reads this object afresh; the item never changes it.
     */
    private PromotionInfo.CouponItem rebate;

    public CouponRebateItem(PromotionInfo.CouponItem rebate) {
        this.rebate = rebate;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CouponRebateItem)) {
            return false;
        }
        // Equality is identity of the wrapped CouponItem, while hashCode uses that object's own
        // hash.
        return ((CouponRebateItem) obj).rebate == rebate;
    }

    @Override
    public int hashCode() {
        return rebate.hashCode();
    }

    @Override
    public void bindViewHolder(@NotNull ItemAdapter adapter, @NotNull RebateViewHolder holder, int position, @NotNull List payloads) {
        holder.valueText.setText(rebate.getFaceValue());
        //text的权重较高，优先用返回的字段
        if (!TextUtils.isEmpty(rebate.getThresholdDesc())) {
            holder.thresholdText.setText(rebate.getThresholdDesc());
        } else {
            // Reached when the description is null or empty. The color_333333 value is the
            // default, used when the tag has no color or one Color.parseColor rejects; a null tag
            // yields empty text.
            holder.thresholdText.setText(SpannableTextBuilder.buildSpannable(rebate.getThresholdText(), ContextCompat.getColor(holder.thresholdText.getContext(), R.color.color_333333)));
        }
    }

    @NotNull
    @Override
    public RebateViewHolder createViewHolder(@NotNull View view, @NotNull ItemAdapter adapter) {
        return new RebateViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_coupon_rebate;
    }

    /**
     * Holds the value and threshold views, looked up once per holder.
     */
    static class RebateViewHolder extends RecyclerView.ViewHolder {
        TextView valueText;
        TextView thresholdText;

        RebateViewHolder(View itemView) {
            super(itemView);
            valueText = itemView.findViewById(R.id.tvValue);
            thresholdText = itemView.findViewById(R.id.tvThreshold);
        }
    }

}
