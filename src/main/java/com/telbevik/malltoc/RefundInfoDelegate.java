/*
 * List row showing refund details from one RefundInfo (business type, reason, payment way, order
 * id and return id), with a button that copies the order id. bindViewHolder hands the RefundInfo
 * to the holder, which fills each text view and wires the copy button. The copy path reads the
 * order id back from the displayed text, puts it on the system clipboard through the outer
 * copyText, and then shows a toast using the stored context. Equality holds only for the same
 * RefundInfo object.
 */
package com.telbevik.malltoc;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RefundInfoDelegate extends BaseBindingItem<RefundInfoDelegate.RefundInfoHolder> {

    private Context context;
    private AfterSalesDetail.RefundInfo refundInfo;

    public RefundInfoDelegate(Context context, AfterSalesDetail.RefundInfo refundInfo) {
        this.context = context;
        this.refundInfo = refundInfo;
    }

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, RefundInfoHolder holder, int position, List<Object> payloads) {
        holder.bind(refundInfo);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof RefundInfoDelegate)) {
            return false;
        }

        RefundInfoDelegate target = (RefundInfoDelegate)o;
        // Reference comparison: two delegates match only when they wrap the very same RefundInfo
        // instance, not equal content.
        return target.refundInfo == refundInfo;
    }

    @Override
    public int hashCode() {

        return refundInfo.hashCode();
    }

    @Override
    public RefundInfoHolder createViewHolder(View v, ItemAdapter adapter) {
        return new RefundInfoHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_after_market_refund_information;
    }

    class RefundInfoHolder extends RecyclerView.ViewHolder {

        TextView typeText;
        TextView reasonText;
        TextView wayText;
        TextView copyButton;
        TextView orderNumText;
        TextView msgNumText;

        RefundInfoHolder(View itemView) {
            super(itemView);

            typeText = itemView.findViewById(R.id.tv_after_market_type);
            reasonText = itemView.findViewById(R.id.tv_after_market_reason);
            wayText = itemView.findViewById(R.id.tv_after_market_way);
            copyButton = itemView.findViewById(R.id.tv_after_market_msg_copy);
            orderNumText = itemView.findViewById(R.id.tv_order_num);
            msgNumText = itemView.findViewById(R.id.tv_after_market_msg_num);
        }

        /**
         * The copy listener is set even when refundInfo is null. Otherwise each field is written,
         * and a null or empty value is shown as empty text.
         */
        void bind(AfterSalesDetail.RefundInfo refundInfo) {
            copyButton.setOnClickListener(this::onCopyClick);

            if (refundInfo != null) {
                typeText.setText(TextUtils.isEmpty(refundInfo.getBusinessTypeName()) ? "" : refundInfo.getBusinessTypeName());
                reasonText.setText(TextUtils.isEmpty(refundInfo.getApplyReason()) ? "" : refundInfo.getApplyReason());
                wayText.setText(TextUtils.isEmpty(refundInfo.getPaymentTypeName()) ? "" : refundInfo.getPaymentTypeName());
                orderNumText.setText(TextUtils.isEmpty(refundInfo.getOrderId()) ? "" : refundInfo.getOrderId());
                msgNumText.setText(TextUtils.isEmpty(refundInfo.getReturnId()) ? "" : refundInfo.getReturnId());

            }
        }


        /**
         * Copies whatever orderNumText currently shows: the order id from the last bind, or the
         * view's earlier text if refundInfo was null.
         */
        private void onCopyClick(View v) {
            copyText(orderNumText.getText().toString());
            ToastUtils.show(context, "已复制");
        }
    }

    /**
     * Uses the context passed to the constructor. The clip is plain text with a fixed label and
     * replaces the current primary clip.
     */
    private void copyText(String text) {
        ClipboardManager cbm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData textCd = ClipData.newPlainText("simple text",text);
        cbm.setPrimaryClip(textCd);
    }
}
