/*
 * List row showing an after-sales state and its message; tapping either the state text or the
 * arrow opens the after-sales progress page for the stored order and order item. The adapter
 * builds the row through getLayoutRes and createViewHolder, then calls bindViewHolder, which
 * copies the two strings into the holder. Equality and the hash use only the identifier passed to
 * the constructor, so two rows with the same identifier count as the same item whatever text they
 * show.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ProgressTitleDelegate extends BaseBindingItem<ProgressTitleDelegate.ProgressTitleHolder> {

    private Context context;
    private String state;
    private String stateMsg;
    /**
     * Holds the constructor's identifier argument; it is the only field that equals and hashCode
     * read.
     */
    private String status;
    private String orderId;
    private String orderItemId;

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, ProgressTitleHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored, so every bind redraws the whole row.
        holder.bind(state, stateMsg);
    }

    public ProgressTitleDelegate(Context context, String identifier, String state, String stateMsg, String orderId, String orderItemId) {
        this.context = context;
        this.state = state;
        this.stateMsg = stateMsg;
        this.status = identifier;
        this.orderId = orderId;
        this.orderItemId = orderItemId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof ProgressTitleDelegate)) {
            return false;
        }

        ProgressTitleDelegate target = (ProgressTitleDelegate)o;
        return TextUtils.equals(target.status, status);
    }

    @Override
    public int hashCode() {

        return status.hashCode();
    }

    @Override
    public ProgressTitleHolder createViewHolder(View v, ItemAdapter adapter) {
        return new ProgressTitleHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.after_market_detaile_title_layout;
    }

    class ProgressTitleHolder extends RecyclerView.ViewHolder {

        TextView stateView;

        TextView arrowView;

        TextView stateMsgView;

        ProgressTitleHolder(View v) {
            super(v);
            stateView = v.findViewById(R.id.tv_state);
            arrowView = v.findViewById(R.id.tv_arrow);
            stateMsgView = v.findViewById(R.id.tv_state_msg);
        }

        /**
         * A null or empty string becomes empty text, so a reused holder never shows an earlier
         * row's text. The listeners are set again on each bind.
         */
        void bind(String itemState, String itemStateMsg) {

            stateView.setText(TextUtils.isEmpty(itemState) ? "" : itemState);
            stateMsgView.setText(TextUtils.isEmpty(itemStateMsg) ? "" : itemStateMsg);

            stateView.setOnClickListener(this::onStateClick);
            arrowView.setOnClickListener(this::onArrowClick);
        }

        /**
         * Both click handlers build the same route and pass orderId and orderItemId from the
         * enclosing delegate.
         */
        private void onStateClick(View v) {
            Router.with(ProgressTitleDelegate.this.context, "mall2c:///afterSalesProgress")
                    .param("orderId", orderId)
                    .param("orderItemId", orderItemId)
                    .start();
        }

        private void onArrowClick(View v) {
            Router.with(ProgressTitleDelegate.this.context, "mall2c:///afterSalesProgress")
                    .param("orderId", orderId)
                    .param("orderItemId", orderItemId)
                    .start();
        }
    }
}
