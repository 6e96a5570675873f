/*
 * Shows the "get coupon now" row with the coupon text and amount, and forwards taps to a callback.
 * Tapping either the button or the whole row sends the same debounced click. That click calls
 * CouponClickListener when one was supplied.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * desc: 立即领取商品红包
 */
public class CouponItem extends AbstractFlexibleItem implements AdapterItem {

    private CouponInfo coupon;
    private CouponClickListener listener;
    private AnalysisEventPage statsHelper;

    public CouponItem(CouponInfo coupon, AnalysisEventPage statsHelper, CouponClickListener listener) {
        this.coupon = coupon;
        this.statsHelper = statsHelper;
        this.listener = listener;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof CouponItem)) {
            return false;
        }

        CouponItem that = (CouponItem) obj;
        // Equal only when both items wrap the same CouponInfo instance.
        return that.coupon == this.coupon;
    }

    @Override
    public int hashCode() {
        // Throws when the coupon is null.
        return coupon.hashCode();
    }

    /**
     * Text and money are set on every bind, so a recycled holder never shows the previous coupon.
     */
    public void bindItem(FlexibleAdapter adapter, CouponHolder holder, int position, List payloads) {
        holder.textView.setText(this.coupon.getText());
        holder.moneyText.setText(this.coupon.getMoney());

        // One listener object serves both views, so they share one debounce rather than each
        // having its own.
        DebouncedClickListener listener = new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // The callback is optional; a null listener makes taps do nothing.
                if (null != CouponItem.this.listener) {
                    CouponItem.this.listener.onCouponClick();
                }
            }
        };

        holder.getButton.setOnClickListener(listener);
        holder.root.setOnClickListener(listener);
    }

    public CouponHolder createHolder(View view, FlexibleAdapter adapter) {
        return new CouponHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_goods_detail_coupon;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter itemAdapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItem(itemAdapter, (CouponHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter itemAdapter) {
        return (RecyclerView.ViewHolder) createHolder(view, itemAdapter);
    }

    // ------------------ classes ------------------ //
    /**
     * 点击事件监听
     */
    public interface CouponClickListener {
        void onCouponClick();
    }

    /**
     * 立即领取商品红包的 Holder
     */
    static class CouponHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout root;
        private TextView textView;
        private TextView moneyText;
        private TextView getButton;

        CouponHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.cl);
            textView = itemView.findViewById(R.id.tvText);
            moneyText = itemView.findViewById(R.id.tvMoney);
            getButton = itemView.findViewById(R.id.tvGetCoupon);
        }
    }
}
