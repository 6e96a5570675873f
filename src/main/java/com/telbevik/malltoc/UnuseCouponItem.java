/*
 * Coupon-picker row for choosing no coupon. It shows a label and a select indicator that is on
 * while no coupon id is selected. Tapping it while the indicator is off turns the indicator on and
 * runs the onItemClick callback, and an analytics event is sent on each tap. setSelectedCouponId
 * updates the state that the next bind reads.
 */
package com.telbevik.malltoc;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.widget.IconFontSelectTextView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnuseCouponItem extends BaseBindingItem<ContainerViewHolder> {
    private String selectedCouponId;
    private final Function0<Unit> onItemClick;

    public UnuseCouponItem(String selectedCouponId, Function0<Unit> onItemClick) {
        this.selectedCouponId = selectedCouponId;
        this.onItemClick = onItemClick;
    }

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, ContainerViewHolder holder, int position, List<Object> payloads) {
        TextView unuse_coupon = (TextView) holder._$_findCachedViewById(R.id.unuse_coupon);
        unuse_coupon.setText("不使用优惠券");

        IconFontSelectTextView icon_select = (IconFontSelectTextView) holder._$_findCachedViewById(R.id.icon_select);
        // A null or empty selectedCouponId means no coupon is in use, so this row shows as chosen.
        icon_select.setSelected(TextUtils.isEmpty(this.selectedCouponId));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // The event is sent on every tap, even when the row is already selected.
                Analytics.view(it).setTag("在下单选择优惠券点击不使用优惠券").send();

                IconFontSelectTextView currentSelect = (IconFontSelectTextView) holder._$_findCachedViewById(R.id.icon_select);
                // An already selected row ignores the tap, so onItemClick runs only on a change to
                // no coupon.
                if (!currentSelect.isSelected()) {
                    IconFontSelectTextView newSelect = (IconFontSelectTextView) holder._$_findCachedViewById(R.id.icon_select);
                    newSelect.setSelected(true);
                    onItemClick.invoke();
                }

            }
        });
    }

    @Override
    public boolean equals(Object o) {
        // All instances compare equal and share the class hash, so the selected id plays no part
        // in equality.
        if (!(o instanceof UnuseCouponItem)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return UnuseCouponItem.class.hashCode();
    }

    @Override
    public ContainerViewHolder createViewHolder(View view, ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter) {
        return new ContainerViewHolder(view, adapter, false, 4, null);
    }

    public final void setSelectedCouponId(String selectedCouponId) {
        this.selectedCouponId = selectedCouponId;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_unuse_coupon;
    }
}
