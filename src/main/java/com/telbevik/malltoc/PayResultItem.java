/*
 * List item that renders a payment result. A status code picks the icon, title, button labels and
 * styling, and an optional description fills the subtitle. Taps on the back icon and the two
 * buttons are forwarded to a PayResultListener. Status and description can be changed through
 * setters before a rebind, while equality and hash depend on the description alone.
 */
package com.telbevik.malltoc;

import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 支付 - 结果
 */
public class PayResultItem extends BaseBindingItem<PayResultItem.ResultViewHolder> {

    /**
     * 1 is paid, 2 failed and 3 awaiting payment; any other value is shown as still confirming.
     */
    private int status;
    private String description;
    private PayResultListener listener;

    public PayResultItem(int status, String description, PayResultListener listener) {
        this.status = status;
        this.description = description;
        this.listener = listener;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean equals(Object o) {
        // Status is left out, so two items with the same description are equal even when one says
        // paid and the other says failed.
        if (this == o) {
            return true;
        }
        if (!(o instanceof PayResultItem)) {
            return false;
        }
        PayResultItem resultItem = (PayResultItem) o;
        return resultItem.description.equals(description);
    }

    @Override
    public int hashCode() {
        return description.hashCode();
    }

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, ResultViewHolder holder, int position, List<Object> payloads) {
        // Listeners are set on each bind, so reused holders call this item's listener. With no
        // listener every tap does nothing.
        holder.leftIcon.setOnClickListener(view -> onLeftIconClick(view));
        holder.goHomeButton.setOnClickListener(view -> onHomeClick(view));
        holder.orderDetailButton.setOnClickListener(view -> onDetailClick(view));

        // An empty description keeps whatever text the holder already shows.
        if (!TextUtils.isEmpty(description)) {
            holder.statusDesc.setText(description);
        }

        // Each known status makes the second button visible again, because the unknown branch
        // hides it and holders are reused.
        if (status == 1) {
            // 支付成功
            holder.orderDetailButton.setVisibility(View.VISIBLE);
            holder.iconStatus.setText(R.string.icon_font_checked);
            holder.statusTitle.setText("支付成功");
            // Labels change per status but the handlers do not: goHomeButton always calls
            // onHomeClick and orderDetailButton always calls onOrderDetail, even when labelled
            // 查看订单 or 重新支付.
            holder.goHomeButton.setText("返回首页");
            holder.orderDetailButton.setText("查看订单");
            // Paid uses white text on an outlined background; the failed and pending branches
            // below use red text on a solid white one.
            holder.orderDetailButton.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_FFFFFF));
            holder.orderDetailButton.setBackgroundResource(R.drawable.shape_stroke_white_15);

        } else if (status == 2) {
            // 支付失败
            holder.orderDetailButton.setVisibility(View.VISIBLE);
            holder.iconStatus.setText(R.string.icon_font_delete);
            holder.statusTitle.setText("支付失败");
            holder.goHomeButton.setText("查看订单");
            holder.orderDetailButton.setText("重新支付");
            holder.orderDetailButton.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_FF5555));
            holder.orderDetailButton.setBackgroundResource(R.drawable.shape_solid_white_15);

        } else if (status == 3) {
            // 待支付
            holder.orderDetailButton.setVisibility(View.VISIBLE);
            holder.iconStatus.setText(R.string.icon_font_waiting);
            holder.statusTitle.setText("待支付");
            holder.goHomeButton.setText("查看订单");
            holder.orderDetailButton.setText("重新支付");
            holder.orderDetailButton.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_FF5555));
            holder.orderDetailButton.setBackgroundResource(R.drawable.shape_solid_white_15);

        } else {
            // 未知
            holder.iconStatus.setText(R.string.icon_font_waiting);
            holder.statusTitle.setText("确认中...");
            holder.goHomeButton.setText("返回首页");
            // Hiding the second button leaves only the home action while the result is
            // unconfirmed.
            holder.orderDetailButton.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the tapped view; onHomeClick below passes no view.
     */
    private void onLeftIconClick(View view) {
        if (listener != null) {
            listener.onLeftClick(view);
        }
    }

    private void onHomeClick(View view) {
        if (listener != null) {
            listener.onHomeClick();
        }
    }

    private void onDetailClick(View view) {
        if (listener != null) {
            listener.onOrderDetail(view);
        }
    }

    @Override
    public ResultViewHolder createViewHolder(View view, ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter) {
        return new ResultViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_pay_result;
    }

    /**
     * Caches the result views once per holder, so binds only set text and style.
     */
    class ResultViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView iconStatus;
        TextView leftIcon;
        TextView statusTitle;
        TextView statusDesc;
        TextView goHomeButton;
        TextView orderDetailButton;

        public ResultViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.ll_result_container);
            iconStatus = view.findViewById(R.id.icon_status);
            leftIcon = view.findViewById(R.id.left_icon);
            statusTitle = view.findViewById(R.id.status_title);
            statusDesc = view.findViewById(R.id.status_desc);
            goHomeButton = view.findViewById(R.id.go_home);
            orderDetailButton = view.findViewById(R.id.order_detail);
        }
    }
}
