/*
 * List row that shows a refund amount string with a currency sign in front of it. bindViewHolder
 * passes the stored string to the holder, and equality compares that string with TextUtils.equals.
 */
package com.telbevik.malltoc;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RefundMoneyDelegate extends BaseBindingItem<RefundMoneyDelegate.RefundMoneyHolder> {

    private String describe;

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, RefundMoneyHolder holder, int position, List<Object> payloads) {
        holder.bind(describe);
    }

    public RefundMoneyDelegate(String describe) {
        this.describe = describe;
    }

    /**
     * Equal strings make equal rows, so two refunds of the same amount count as one item.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof RefundMoneyDelegate)) {
            return false;
        }

        RefundMoneyDelegate target = (RefundMoneyDelegate)o;
        return TextUtils.equals(target.describe, describe);
    }

    @Override
    public int hashCode() {

        return describe.hashCode();
    }

    @Override
    public RefundMoneyHolder createViewHolder(View v, ItemAdapter adapter) {
        return new RefundMoneyHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_after_market_refund_money;
    }

    class RefundMoneyHolder extends RecyclerView.ViewHolder {

        TextView describeText;

        RefundMoneyHolder(View itemView) {
            super(itemView);
            describeText = (TextView)itemView.findViewById(R.id.tv_describe);
        }

        /**
         * The amount is shown as sent, with only the sign added: "12.50" becomes "¥12.50". Null or
         * empty input writes nothing and leaves the view's previous text.
         */
        void bind(String money) {
            if (!TextUtils.isEmpty(money)) {
                describeText.setText("¥" + money);
            }
        }
    }
}
