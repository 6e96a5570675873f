/*
 * List item that shows a section heading above coupons. It binds the title text into its holder,
 * and equality and hash both come from the title.
 */
package com.telbevik.malltoc;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PayCouponTitleItem extends BaseBindingItem<PayCouponTitleItem.TitleViewHolder> {

    private String title;

    public PayCouponTitleItem(String title) {
        this.title = title;
    }

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, TitleViewHolder holder, int position, List<Object> payloads) {
        // A null or empty title leaves the TextView's current text as it is.
        if (!TextUtils.isEmpty(title)) {
            holder.titleText.setText(title);
        }
    }

    @Override
    public TitleViewHolder createViewHolder(View view, ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter) {
        return new TitleViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.pay_coupon_title;
    }

    @Override
    public boolean equals(Object o) {
        // Equal titles make equal items, and hashCode uses the same title so equal items hash
        // alike.
        if (this == o) {
            return true;
        }
        if (!(o instanceof PayCouponTitleItem)) {
            return false;
        }
        PayCouponTitleItem item = (PayCouponTitleItem) o;
        return item.title.equals(title);
    }

    @Override
    public int hashCode() {
        return title.hashCode();
    }

    /**
     * Looks up title_tv once, when the holder is created.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.title_tv);
        }
    }
}
