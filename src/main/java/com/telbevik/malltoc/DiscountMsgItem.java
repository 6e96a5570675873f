package com.telbevik.malltoc;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

/**
 * Single row showing the coupon threshold text. Its identity for equals is the couponInfo it
 * wraps.
 */
public final class DiscountMsgItem extends bjg {
    private final DiscountCouponInfo couponInfo;

    public static final class DiscountMsgViewHolder extends bjq implements bqs {
        /**
         * Created on first lookup and keyed by view id.
         */
        private HashMap viewCache;
        private final View containerView;
        private final bix<?> itemAdapter;

        public DiscountMsgViewHolder(View containerView, bix<?> adapter) {
            super(containerView, adapter);
            bow.b(containerView, "containerView");
            bow.b(adapter, "adapter");
            this.containerView = containerView;
            this.itemAdapter = adapter;
        }

        @Override
        public View A() {
            return this.containerView;
        }

        public View getCachedView(int id) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }
            View view = (View) this.viewCache.get(Integer.valueOf(id));
            // A lookup that finds no view caches null, so that id is searched again on the next
            // call.
            if (view == null) {
                View containerView = A();
                if (containerView == null) {
                    // Without a container view nothing is cached and null is returned.
                    return null;
                }
                view = containerView.findViewById(id);
                this.viewCache.put(Integer.valueOf(id), view);
            }
            return view;
        }
    }

    public DiscountMsgItem(DiscountCouponInfo couponInfo) {
        bow.b(couponInfo, "couponInfo");
        this.couponInfo = couponInfo;
    }

    @Override
    public RecyclerView.ViewHolder b(View fastAdapterView, bix adapter) {
        // Delegates to createViewHolder so the typed holder is built in one place.
        return (RecyclerView.ViewHolder) createViewHolder(fastAdapterView, adapter);
    }

    @Override
    public void a(bix adapter, RecyclerView.ViewHolder holder, int position, List list) {
        bindData(adapter, (DiscountMsgViewHolder) holder, position, list);
    }

    public void bindData(bix<bjj<RecyclerView.ViewHolder>> adapter, DiscountMsgViewHolder holder, int position, List<Object> list) {
        bow.b(adapter, "adapter");
        bow.b(holder, "holder");
        // Looked up through the holder's id cache rather than searching the view each bind.
        TextView textView = (TextView) holder.getCachedView(ModuleR.id.content);
        bow.a((Object) textView, "holder.content");
        textView.setText((CharSequence) this.couponInfo.getThresholdText());
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DiscountMsgItem)) {
            return false;
        }
        // Two rows are equal when bow.a holds for their couponInfo values.
        return bow.a((Object) ((DiscountMsgItem) other).couponInfo, (Object) this.couponInfo);
    }

    public DiscountMsgViewHolder createViewHolder(View view, bix<bjj<RecyclerView.ViewHolder>> adapter) {
        bow.b(view, "view");
        bow.b(adapter, "adapter");
        return new DiscountMsgViewHolder(view, adapter);
    }

    @Override
    public int a() {
        // The layout this row inflates.
        return R.layout.mall2c_discount_msg_item;
    }
}
