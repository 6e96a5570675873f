/*
 * Shows an order's number, order time, optional remark and optional after-sale rule message, and
 * lets the user copy the order number. bind hides the remark and rule rows whenever their text is
 * empty, so a reused view shows no stale entries. The copy tap puts the order number text on the
 * system clipboard and then shows a toast.
 */
package com.telbevik.malltoc;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class OrderInfoHolder extends BaseHolder<OrderDetailResponse.OrderInfo> implements View.OnClickListener {

    private RelativeLayout remarkLayout;
    private TextView copyText;            //复制
    private TextView orderNumText;        //订单号
    private TextView timeText;            //下单时间
    private TextView remarkText;          //备注
    private View ruleLayout;
    private TextView ruleText;

    public OrderInfoHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.holder_orderdetail_information_layout, parent, false);
        orderNumText = view.findViewById(R.id.tv_orderdetail_msg_bh_num);
        copyText = view.findViewById(R.id.tv_orderdetail_msg_copy);
        timeText = view.findViewById(R.id.tv_orderdetail_msg_bh_time);
        remarkText = view.findViewById(R.id.tv_orderdetail_msg_bh_msg);
        remarkLayout = view.findViewById(R.id.rl_orderdetail_bz_layout);
        ruleLayout = view.findViewById(R.id.flRule);
        ruleText = view.findViewById(R.id.tvRule);
        // Starts hidden until bind finds a non-empty remark.
        remarkLayout.setVisibility(View.GONE);
        copyText.setOnClickListener(this);
        return view;
    }

    @Override
    public void bind(OrderDetailResponse.OrderInfo orderInfo) {
        orderNumText.setText(orderInfo.getOrderId());
        timeText.setText(orderInfo.getOrderTime());
        if (TextUtils.isEmpty(orderInfo.getRemarks())) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkText.setText(orderInfo.getRemarks());
            remarkLayout.setVisibility(View.VISIBLE);
        }
        // The rule row follows the same pattern as the remark: shown with its text only when the
        // message is non-empty.
        String ruleMsg = orderInfo.getAfsRuleMsg();
        if (TextUtils.isEmpty(ruleMsg)) {
            ruleLayout.setVisibility(View.GONE);
        } else {
            ruleLayout.setVisibility(View.VISIBLE);
            this.ruleText.setText(ruleMsg);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_orderdetail_msg_copy) {
            copyOrderNumber();
            ToastUtils.showToast(context, "");
        }
    }

    private void copyOrderNumber() {
        // Uses the holder's context to fetch the clipboard service at tap time.
        ClipboardManager systemService = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies whatever orderNumText currently shows, the order id from the last bind, under the
        // clip label "simple text".
        ClipData clipData = ClipData.newPlainText("simple text", orderNumText.getText());
        systemService.setPrimaryClip(clipData);
    }
}
