/*
 * Renders one coupon row in the settlement coupon picker, using layout_choose_coupon. The adapter
 * calls createViewHolder, then bindViewHolder, which casts the holder to ContainerViewHolder and
 * hands it to bindView. bindView runs applyItemState first and then fills the texts from the
 * SettlementCoupon. applyItemState picks one of two looks: an available coupon gets full colours,
 * a selection icon and a click handler, while any other coupon is greyed out, loses click handling
 * and may show a disable reason. The selected coupon id is mutable state that is read only at bind
 * time, and items compare and hash by coupon id alone.
 */
package com.telbevik.malltoc;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.widget.IconFontSelectTextView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 选择优惠券item
 **/
public final class ChooseCouponItem extends BaseBindingItem<RecyclerView.ViewHolder> {

    /**
     * Source of every text, colour choice and the id used for selection, equality and hashing.
     */
    @NonNull
    private final SettlementCoupon couponInfo;
    /**
     * Called only when a tap turns an unselected, available row into the selected one.
     */
    @NonNull
    private final Function0<Unit> onItemClick;
    /**
     * Compared with the coupon id on each bind, so a new value shows only after the row is bound
     * again.
     */
    private String selectedCouponId;
    public ChooseCouponItem(@NonNull SettlementCoupon couponInfo, String selectedCouponId, @NonNull Function0<Unit> onItemClick) {
        super();
        this.couponInfo = couponInfo;
        this.selectedCouponId = selectedCouponId;
        this.onItemClick = onItemClick;
    }

    /**
     * Changes no view by itself. The icon state follows this value on the next bind of this item.
     */
    public final void setSelectedCouponId(String selectedCouponId) {
        this.selectedCouponId = selectedCouponId;
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        // Payloads are passed through but bindView ignores them, so every bind redraws the whole
        // row.
        bindView(adapter, (ContainerViewHolder) holder, position, payloads);
    }

    public void bindView(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, ContainerViewHolder holder, int position, List<Object> payloads) {
        // Colours, icon visibility, the disable reason and the click listener are set before any
        // text.
        applyItemState(holder);
        TextView couponNameView = (TextView) holder._$_findCachedViewById(R.id.coupon_name);
        couponNameView.setText(couponInfo.getName());

        TextView couponValueView = (TextView) holder._$_findCachedViewById(R.id.coupon_value);
        couponValueView.setText(couponInfo.getValue());

        TextView couponGuardView = (TextView) holder._$_findCachedViewById(R.id.use_limit);
        couponGuardView.setText(this.couponInfo.getThresholdMsg());

        TextView couponTimeView = (TextView) holder._$_findCachedViewById(R.id.offdate_desc);
        String timeDescribe = this.couponInfo.getTimeDescribe();
        // A missing time description is shown as an empty string rather than passed on as null.
        couponTimeView.setText(timeDescribe == null?"":timeDescribe);

        TextView couponGuardDescView = (TextView) holder._$_findCachedViewById(R.id.use_limit_desc);
        couponGuardDescView.setText(couponInfo.getConditionDetail());
    }

    private void applyItemState(ContainerViewHolder holder) {
        // Only the value 1 counts as available. Any other value, including 0 or a negative, goes
        // to the greyed-out branch.
        if (this.couponInfo.getAvailable() == 1) {
            TextView cuponNameView = (TextView) holder._$_findCachedViewById(R.id.coupon_name);
            cuponNameView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_333333));

            TextView rmbSymbolView = (TextView) holder._$_findCachedViewById(R.id.rmb_symbol);
            rmbSymbolView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_FF5555));

            TextView couponValueView = (TextView) holder._$_findCachedViewById(R.id.coupon_value);
            couponValueView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_FF5555));

            TextView couponGuardView = (TextView) holder._$_findCachedViewById(R.id.use_limit);
            couponGuardView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_666666));

            TextView couponTimeView = (TextView) holder._$_findCachedViewById(R.id.offdate_desc);
            String describeColor = this.couponInfo.getTimeDescribeColor();
            // The server-sent colour string wins when Color.parseColor accepts it. Otherwise the
            // time line falls back to color_FF5555.
            couponTimeView.setTextColor(parseColorOr(describeColor, ContextCompat.getColor(holder.itemView.getContext(), R.color.color_FF5555)));

            TextView couponGuardDescView = (TextView) holder._$_findCachedViewById(R.id.use_limit_desc);
            couponGuardDescView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_999999));

            IconFontSelectTextView iconSelectView = (IconFontSelectTextView) holder._$_findCachedViewById(R.id.icon_select);
            // TextUtils.equals is null-safe, so a null selected id matches only a coupon whose id
            // is also null.
            iconSelectView.setSelected(TextUtils.equals(this.selectedCouponId, couponInfo.getId()));

            IconFontSelectTextView iconSelectView2 = (IconFontSelectTextView) holder._$_findCachedViewById(R.id.icon_select);
            // The disabled branch hides this icon, so a recycled view must get it back here.
            iconSelectView2.setVisibility(View.VISIBLE);

            LinearLayout couponDisableWrapper = (LinearLayout) holder._$_findCachedViewById(R.id.ll_coupon_disable_desc);
            // Available coupons never show a disable reason, which also clears one left by a
            // recycled disabled row.
            couponDisableWrapper.setVisibility(View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The analytics event is sent on every tap, before the selection check, so
                    // taps on an already selected coupon are logged too.
                    Analytics.view(it)
                            .setTag("在下单选择优惠券点击使用优惠券")
                            .setParams(new AnalysisParams().put("coupon_id", couponInfo.getId()))
                            .send();
                    IconFontSelectTextView iconSelectView3 = (IconFontSelectTextView) holder._$_findCachedViewById(R.id.icon_select);
                    // A tap on an already selected row does nothing more. It neither deselects nor
                    // calls onItemClick again.
                    if (!iconSelectView3.isSelected()) {
                        IconFontSelectTextView iconSelectView4 = (IconFontSelectTextView) holder._$_findCachedViewById(R.id.icon_select);
                        iconSelectView4.setSelected(true);
                        // The icon is marked selected locally before the callback runs.
                        onItemClick.invoke();
                    }
                }
            });
        } else {
            // Clears any listener left by an earlier bind, so greyed rows ignore taps.
            holder.itemView.setOnClickListener(null);
            TextView cuponNameView = (TextView) holder._$_findCachedViewById(R.id.coupon_name);
            cuponNameView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_CCCCCC));

            TextView rmbSymbolView = (TextView) holder._$_findCachedViewById(R.id.rmb_symbol);
            rmbSymbolView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_CCCCCC));

            TextView couponValueView = (TextView) holder._$_findCachedViewById(R.id.coupon_value);
            couponValueView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_CCCCCC));

            TextView couponGuardView = (TextView) holder._$_findCachedViewById(R.id.use_limit);
            couponGuardView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_CCCCCC));

            TextView couponTimeView = (TextView) holder._$_findCachedViewById(R.id.offdate_desc);
            couponTimeView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_CCCCCC));

            TextView couponGuardDescView = (TextView) holder._$_findCachedViewById(R.id.use_limit_desc);
            couponGuardDescView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_CCCCCC));

            IconFontSelectTextView iconSelectView = (IconFontSelectTextView) holder._$_findCachedViewById(R.id.icon_select);
            iconSelectView.setVisibility(View.GONE);

            // A null reason list and an empty one are treated alike: no reason is shown.
            List<String> reasons = this.couponInfo.getReasons();
            boolean rawResult;
            if (reasons != null) {
                rawResult = reasons.isEmpty();
            } else {
                rawResult = true;
            }

            boolean needShowCouponDisableReason = !rawResult;

            if (needShowCouponDisableReason) {
                LinearLayout disableDescWrapper = (LinearLayout) holder._$_findCachedViewById(R.id.ll_coupon_disable_desc);
                disableDescWrapper.setVisibility(View.VISIBLE);

                TextView disableDescView = (TextView) holder._$_findCachedViewById(R.id.tv_coupon_disable_desc);
                List<String> reasons2 = this.couponInfo.getReasons();
                // Only the first reason is displayed. For example, ["A", "B"] shows "A".
                disableDescView.setText(reasons2 != null ? reasons2.get(0) : null);
            }
        }
    }

    /**
     * Returns defaultColor for any exception from Color.parseColor, such as an unknown colour name
     * or a malformed string. "#FF5555", for example, parses to opaque 0xFFFF5555.
     */
    private int parseColorOr(String stringColor, int defaultColor) {
        try {
            return Color.parseColor(stringColor);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, ItemAdapter itemAdapter) {
        // Delegates to createHolder, so every holder is a ContainerViewHolder, the type
        // bindViewHolder casts to.
        RecyclerView.ViewHolder textViewHolder = this.createHolder(v, itemAdapter);
        return textViewHolder;
    }

    @Override
    public boolean equals(Object obj) {
        // Two ChooseCouponItems are equal when they hold coupons with the same id.
        return obj instanceof ChooseCouponItem
                && TextUtils.equals(couponInfo.getId(), ((ChooseCouponItem) obj).couponInfo.getId());
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and a null id hashes to 0.
        Object id = couponInfo.getId();
        return id == null ? 0 : id.hashCode();
    }

    public ContainerViewHolder createHolder(View view, ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter) {
        return new ContainerViewHolder(view, adapter, false, 4, null);
    }

    @Override
    public int getLayoutRes() {
        // Layout that must contain every view id looked up in applyItemState and bindView.
        return R.layout.layout_choose_coupon;
    }

    @NonNull
    public final SettlementCoupon getCouponInfo() {
        return this.couponInfo;
    }
}
