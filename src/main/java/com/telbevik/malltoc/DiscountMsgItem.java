/*
 * FlexibleAdapter row that shows a coupon's threshold text. The item makes a DiscountMsgViewHolder
 * for its layout, and binding finds the content TextView through the holder's per-holder view
 * cache and sets the text from couponInfo. equals and hashCode follow couponInfo, so two items
 * wrapping equal info count as the same row.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.android.extensions.LayoutContainer;

public final class DiscountMsgItem extends AbstractFlexibleItem implements AdapterItem {
    private final CouponThresholdInfo couponInfo;

    public static final class DiscountMsgViewHolder extends FlexibleViewHolder implements LayoutContainer {
        /**
         * Created on first lookup and keyed by view id. A null result is stored too, but the next
         * get returns null again, so misses are looked up again each time.
         */
        private HashMap viewCache;
        private final View containerView;
        private final FlexibleAdapter<?> itemAdapter;

        public DiscountMsgViewHolder(View containerView, FlexibleAdapter<?> adapter) {
            super(containerView, adapter);
            Intrinsics.checkParameterIsNotNull(containerView, "containerView");
            Intrinsics.checkParameterIsNotNull(adapter, "adapter");
            this.containerView = containerView;
            this.itemAdapter = adapter;
        }

        @Override
        public View getContainerView() {
            return this.containerView;
        }

        /**
         * Returns null only when there is no container view or the id is not found under it.
         */
        public View getCachedView(int id) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }
            View view = (View) this.viewCache.get(Integer.valueOf(id));
            if (view == null) {
                View containerView = getContainerView();
                if (containerView == null) {
                    return null;
                }
                view = containerView.findViewById(id);
                this.viewCache.put(Integer.valueOf(id), view);
            }
            return view;
        }
    }

    public DiscountMsgItem(CouponThresholdInfo couponInfo) {
        // couponInfo must not be null, since bindData and hashCode use it without a check.
        Intrinsics.checkParameterIsNotNull(couponInfo, "couponInfo");
        this.couponInfo = couponInfo;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View fastAdapterView, FlexibleAdapter adapter) {
        // Delegates to createDiscountMsgHolder, which checks that both arguments are non-null.
        return (RecyclerView.ViewHolder) createDiscountMsgHolder(fastAdapterView, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List list) {
        // The cast needs the holder built by createViewHolder.
        bindData(adapter, (DiscountMsgViewHolder) holder, position, list);
    }

    public void bindData(FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>> adapter, DiscountMsgViewHolder holder, int position, List<Object> list) {
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // The layout must contain R.id.content, or the following check throws.
        TextView textView = (TextView) holder.getCachedView(R.id.content);
        Intrinsics.checkExpressionValueIsNotNull(textView, "holder.content");
        // The payload list is ignored, so every bind sets the text in full.
        textView.setText(this.couponInfo.getThresholdText());
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DiscountMsgItem)) {
            return false;
        }
        // Two rows are equal when Intrinsics.areEqual holds for their couponInfo values.
        return Intrinsics.areEqual(((DiscountMsgItem) other).couponInfo, this.couponInfo);
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so equal items hash alike.
        return this.couponInfo.hashCode();
    }

    public DiscountMsgViewHolder createDiscountMsgHolder(View view, FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>> adapter) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        return new DiscountMsgViewHolder(view, adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.mall2c_discount_msg_item;
    }
}
