/*
 * Shows an order's delivery block: the receive address, the expected delivery time, and the
 * deliverer's name with a masked phone. bind fills the text from the order's tracking info and
 * decides whether the sign-off row and contact controls appear. maskPhone also stores the raw
 * phone, which the contact button's click later dials.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LogisticsHolder extends BaseHolder<OrderDetailResponse.OrderInfo> implements View.OnClickListener {

    private TextView contactButton; //联系配送员
    private TextView psText; //配送信息
    private TextView qsText; //签收信息
    private TextView callText; //拨打电话
    private TextView deliveryTimeText; //送达时间
    private RelativeLayout qsLayout; //签收
    /**
     * Raw deliverer phone, set only by maskPhone and read by onClick to dial.
     */
    private String phoneNumber;

    public LogisticsHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.holder_orderdetail_logistics_layout,
                parent, false);
        psText = view.findViewById(R.id.tv_orderdetail_ps_msg);
        deliveryTimeText = view.findViewById(R.id.tv_orderdetail_sd_time);
        qsText = view.findViewById(R.id.tv_orderdetail_qs_msg);
        contactButton = view.findViewById(R.id.tv_orderdetail_lxqs_btn);
        callText = view.findViewById(R.id.tv_orderdetail_lxqs_call);
        qsLayout = view.findViewById(R.id.rl_orderdetail_qs_layout);
        // Needs the views found above; hides the contact controls until bind sees a usable phone.
        setContactVisible(false);
        contactButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void bind(OrderDetailResponse.OrderInfo orderInfo) {
        if (orderInfo.getTrackingInfo() != null) {
            psText.setText(orderInfo.getTrackingInfo().getReceiveAddress());
            deliveryTimeText.setText(orderInfo.getExpectedDeliveryTime());
            // The length check keeps maskPhone's substring(7, ...) in range; a phone of 8
            // characters or fewer hides the contact controls instead.
            if (!TextUtils.isEmpty(orderInfo.getTrackingInfo().getDeliveryPhone()) && orderInfo.getTrackingInfo().getDeliveryPhone().length() > 8) {
                qsText.setText(orderInfo.getTrackingInfo().getDeliverer() + maskPhone(orderInfo));
                setContactVisible(true);
            } else {
                setContactVisible(false);
            }
        } else {
            // Without tracking info all three texts are cleared, so a reused view shows nothing
            // stale.
            psText.setText("");
            deliveryTimeText.setText("");
            qsText.setText("");
            setContactVisible(false);
        }
    }

    private String maskPhone(OrderDetailResponse.OrderInfo orderInfo) {
        phoneNumber = orderInfo.getTrackingInfo().getDeliveryPhone();
        // Keeps the first 3 characters and everything from index 7, replacing the 4 between with
        // asterisks: 12345678901 becomes 123****8901.
        return phoneNumber.substring(0, 3)
                + "****"
                + phoneNumber.substring(7, phoneNumber.length());
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_orderdetail_lxqs_btn) {
            if (TextUtils.isEmpty(phoneNumber)) {
                ViewHelper.openRoute("无法获取联系方式！");
            } else {
                ViewHelper.dial(context, phoneNumber);
            }
        }
    }

    private void setContactVisible(boolean visible) {
        TextView textView = contactButton;
        if (visible) {
            textView.setVisibility(View.VISIBLE);
            callText.setVisibility(View.VISIBLE);
            qsLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the space of the button and call text in the row, while the sign-off
            // layout is removed with GONE.
            textView.setVisibility(View.INVISIBLE);
            callText.setVisibility(View.INVISIBLE);
            qsLayout.setVisibility(View.GONE);
        }
    }
}
