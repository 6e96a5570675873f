/*
 * Shows one promotion stage as a card: a header with tag, name and date, plus a horizontal inner
 * list that mixes coupon and gift items. CouponGroupItem keeps the stage and an ActivityInfo and
 * hands both to CouponGroupHolder.bind on every bind. The holder builds its inner RecyclerView and
 * adapter once, in its constructor. bind then sets texts, visibility and click routing and
 * rebuilds the inner list contents, so the same holder can be reused for another stage.
 */
package com.telbevik.malltoc;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CouponGroupItem extends BaseBindingItem<CouponGroupItem.CouponGroupHolder> {

    private PromotionInfo.Stage couponInfo;
    private ActivityInfo actionListener;

    public CouponGroupItem(PromotionInfo.Stage couponData, ActivityInfo listener) {
        couponInfo = couponData;
        actionListener = listener;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CouponGroupItem)) {
            return false;
        }
        // Equality is by reference: two items match only when they wrap the very same Stage
        // object, not equal copies.
        return ((CouponGroupItem) obj).couponInfo == couponInfo;
    }

    @Override
    public int hashCode() {
        return couponInfo.hashCode();
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, CouponGroupHolder holder, int position, List payloads) {
        holder.bind(couponInfo, actionListener);
    }

    @Override
    public CouponGroupHolder createViewHolder(View view, ItemAdapter adapter) {
        return new CouponGroupHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_coupon_gift_list;
    }

    class CouponGroupHolder extends RecyclerView.ViewHolder {

        ConstraintLayout container;
        RecyclerView innerList;
        LinearLayoutManager innerLayoutManager;
        ItemAdapter<AdapterItem> innerAdapter;
        TextView typeTag;
        TextView activityName;
        TextView dateText;
        TextView promotionLink;
        TextView arrowIcon;

        CouponGroupHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cl);
            innerList = itemView.findViewById(R.id.rv);
            typeTag = itemView.findViewById(R.id.tvTypeTag);
            activityName = itemView.findViewById(R.id.tvActName);
            dateText = itemView.findViewById(R.id.tvDate);
            promotionLink = itemView.findViewById(R.id.toPromotionDetail);
            arrowIcon = itemView.findViewById(R.id.arrow);

            // The inner list is set up once per holder: a horizontal layout, nested scrolling
            // turned off so the outer list keeps scroll handling, and a drawable divider between
            // cells.
            innerLayoutManager = new LinearLayoutManager(innerList.getContext(), LinearLayoutManager.HORIZONTAL, false);
            innerList.setLayoutManager(innerLayoutManager);
            innerList.setNestedScrollingEnabled(false);
            DividerItemDecoration divider = new DividerItemDecoration(innerList.getContext(), LinearLayoutManager.HORIZONTAL);
            divider.setDrawable(innerList.getContext().getResources().getDrawable(R.drawable.divider_15dp));
            innerList.addItemDecoration(divider);

            // Starts with no items; bind fills it.
            innerAdapter = new ItemAdapter<>(null);
            innerList.setAdapter(innerAdapter);
        }

        void bind(PromotionInfo.Stage info, ActivityInfo listener) {
            boolean partinCoudan = !TextUtils.isEmpty(info.getCoudan());

            promotionLink.setVisibility(partinCoudan ? View.VISIBLE : View.GONE);
            arrowIcon.setVisibility(partinCoudan ? View.VISIBLE : View.GONE);
            promotionLink.setText(info.getCoudan());

            // The listener is set or cleared on every bind because holders are recycled. Without
            // the null branch, a stage with no coudan text would keep a previous stage's click
            // target.
            if (partinCoudan) {
                itemView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onDebouncedClick(View view) {
                        // Both route parameters come from the ActivityInfo listener, not from the
                        // stage, so every group bound with the same listener opens the same detail
                        // page.
                        Router.open(view.getContext(), "mall2c:///promotionDetail")
                                .withParam("activity_id", String.valueOf(listener.getActivityId()))
                                .withParam("ssu_id", String.valueOf(listener.getActivityName()))
                                .navigate();
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }

            typeTag.setText(info.getTag());

            // fall back to the styled title when there is no description
            if (!TextUtils.isEmpty(info.getDesc())) {
                activityName.setText(info.getDesc());
            } else {
                activityName.setText(SpannableTextBuilder.buildSpannableList(info.getTitle(), ContextCompat.getColor(activityName.getContext(), R.color.color_333333)));
            }
            dateText.setText(listener.getActivityTimeDesc());
            // Tag and date visibility follow the listener's isActive and isFinished states, so all
            // groups sharing a listener show or hide them together.
            typeTag.setVisibility(listener.isActive() ? View.VISIBLE : View.GONE);
            dateText.setVisibility(listener.isFinished() ? View.VISIBLE : View.GONE);

            // Clearing first keeps items from a previous bind out of the inner list. Coupons are
            // added before gifts, so a stage with 2 coupons and 3 gifts yields positions 0-1 as
            // CouponRebateItem and positions 2-4 as GiftItem.
            innerAdapter.clear();

            if (info.getCouponList() != null && info.getCouponList().size() > 0) {
                for (int i = 0; i < info.getCouponList().size(); i++) {
                    innerAdapter.add(new CouponRebateItem((PromotionInfo.CouponItem) info.getCouponList().get(i)));
                }
            }
            if (info.getGiftList() != null && info.getGiftList().size() > 0) {
                for (int i = 0; i < info.getGiftList().size(); i++) {
                    innerAdapter.add(new GiftItem((PromotionInfo.GiftItem) info.getGiftList().get(i)));
                }
            }
            innerAdapter.notifyDataSetChanged();
        }
    }
}
