/*
 * Binds one after-sales progress step, an AfterSalesProgressNode, into a RecyclerView row of a
 * vertical timeline. The adapter calls getLayoutRes and createViewHolder to build an
 * AfterSalesViewHolder, then calls bindViewHolder, which forwards to bindProgressItem. That method
 * fills the text fields, hides those whose source is empty, and styles the timeline point and
 * connecting lines from the row position. The first row is drawn as the highlighted step, and the
 * last row has no line below it.
 */
package com.telbevik.malltoc;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AfterSalesProgressDelegate extends BaseBindingItem {

    /**
     * The step shown by this row. It is fixed at construction and is also the basis of equals and
     * hashCode.
     */
    private AfterSalesProgressNode item;
    /**
     * Recomputed on every bind from 5 dp and applied only to the first row's point.
     */
    private int padding;

    public AfterSalesProgressDelegate(AfterSalesProgressNode item) {
        this.item = item;
    }

    /**
     * Equality is identity of the wrapped detail. AfterSalesProgressNode overrides neither equals nor
     * hashCode, so hashCode below also falls back to identity and the two stay consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AfterSalesProgressDelegate)) {
            return false;
        }
        AfterSalesProgressDelegate delegate = (AfterSalesProgressDelegate) obj;
        return delegate.item == item;
    }

    @Override
    public int hashCode() {
        return item.hashCode();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder viewHolder, int pos, List payloads) {
        bindProgressItem(adapter, (AfterSalesViewHolder) viewHolder, pos, payloads);
    }

    @SuppressLint("SetTextI18n")
    public void bindProgressItem(ItemAdapter adapter, AfterSalesViewHolder viewHolder, int pos, List payloads) {
        // The operation time is shown as formatted by TimeFormatter.formatTimeSeconds.
        viewHolder.titleView.setText(item.getNodeName());
        viewHolder.timeView.setText(TimeFormatter.formatTimeSeconds(item.getOperationTime()));
        // Each optional text is hidden with GONE when empty, so it takes no space. VISIBLE is set
        // explicitly because a recycled holder may still carry GONE from an earlier row.
        if (!TextUtils.isEmpty(item.getApplyDesc())) {
            viewHolder.applyDescView.setVisibility(View.VISIBLE);
            viewHolder.applyDescView.setText(item.getApplyDesc());
        } else {
            viewHolder.applyDescView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getReason())) {
            viewHolder.reasonView.setVisibility(View.VISIBLE);
            viewHolder.reasonView.setText("失败原因：" + item.getReason());
        } else {
            viewHolder.reasonView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getMessage())) {
            viewHolder.messageView.setVisibility(View.VISIBLE);
            viewHolder.messageView.setText("客服留言：" + item.getMessage());
        } else {
            viewHolder.messageView.setVisibility(View.GONE);
        }
        // The apply block shows only when applyInfo exists. Inside it, the return count shows only
        // when above zero (e.g. returnNum 2 gives "退款数量：2份"), and the return id is set whenever
        // the block shows.
        if (item.getApplyInfo() != null) {
            viewHolder.reasonLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getApplyInfo().getApplyReason())) {
                viewHolder.applyReasonView.setVisibility(View.VISIBLE);
                viewHolder.applyReasonView.setText("退款原因：" + item.getApplyInfo().getApplyReason());
            } else {
                viewHolder.applyReasonView.setVisibility(View.GONE);
            }
            if (item.getApplyInfo().getReturnNum() > 0) {
                viewHolder.returnNumView.setVisibility(View.VISIBLE);
                viewHolder.returnNumView.setText("退款数量：" + item.getApplyInfo().getReturnNum() + "份");
            } else {
                viewHolder.returnNumView.setVisibility(View.GONE);
            }
            viewHolder.idView.setText("售后单号：" + item.getReturnId());
        } else {
            viewHolder.reasonLayout.setVisibility(View.GONE);
        }

        padding = AppUtils.dpToPx(viewHolder.pointView.getContext(), 5);
        // Position 0 gets no line above it, a ringed red point with inset padding, and a dark
        // title. Other rows get a plain grey point with no padding and a light title. Both
        // branches set the background and the padding because holders are reused.
        if (pos == 0) {
            viewHolder.lineOverView.setVisibility(View.INVISIBLE);
            viewHolder.pointView.setBackgroundResource(R.drawable.shape_corner_10_size20_stroke_ff5555);
            viewHolder.pointView.setImageResource(R.drawable.shape_corner_10_size_10_solid_ff5555);
            viewHolder.pointView.setPadding(padding, padding, padding, padding);
            viewHolder.titleView.setTextColor(ContextCompat.getColor(viewHolder.titleView.getContext(), R.color.color_333333));
        } else {
            viewHolder.lineOverView.setVisibility(View.VISIBLE);
            viewHolder.pointView.setBackground(null);
            viewHolder.pointView.setImageResource(R.drawable.shape_corner_8_size_8_solid_ececec);
            viewHolder.pointView.setPadding(0, 0, 0, 0);
            viewHolder.titleView.setTextColor(ContextCompat.getColor(viewHolder.titleView.getContext(), R.color.color_999999));
        }
        // The last row hides the line below it, closing the timeline. With 4 items, for example,
        // pos 3 hides it.
        if (pos == adapter.getItemCount() - 1) {
            viewHolder.lineDownView.setVisibility(View.GONE);
        } else {
            viewHolder.lineDownView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_after_sales_progress;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, ItemAdapter adapter) {
        return createHolder(itemView, adapter);
    }

    public AfterSalesViewHolder createHolder(View itemView, ItemAdapter adapter) {
        return new AfterSalesViewHolder(itemView);
    }

    /**
     * Looks up every view once, at creation, so binds avoid repeated findViewById calls.
     */
    static class AfterSalesViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView timeView;
        TextView applyDescView;
        TextView reasonView;
        TextView messageView;
        ConstraintLayout reasonLayout;
        TextView applyReasonView;
        TextView returnNumView;
        TextView idView;
        ImageView pointView;
        View lineOverView;
        View lineDownView;

        AfterSalesViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            applyDescView = (TextView) view.findViewById(R.id.tvApplyDesc);
            reasonView = (TextView) view.findViewById(R.id.tvReason);
            messageView = (TextView) view.findViewById(R.id.tvMessage);
            reasonLayout = view.findViewById(R.id.clAfterSalesReason);
            applyReasonView = view.findViewById(R.id.tvApplyReason);
            returnNumView = view.findViewById(R.id.tvReturnNum);
            idView = view.findViewById(R.id.tvId);
            lineOverView = view.findViewById(R.id.lineOver);
            lineDownView = view.findViewById(R.id.lineDown);
            pointView = (ImageView) view.findViewById(R.id.ivPoint);
        }
    }
}
