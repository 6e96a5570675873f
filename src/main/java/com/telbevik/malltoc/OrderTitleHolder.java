/*
 * Shows an order's status header: the status name, a status message or an unpaid countdown, and a
 * row of action buttons. bind rebuilds the buttons on each call, giving every OrderActionHolder
 * the order id and delivery phone. For unpaid orders, bind starts the shared countdown in
 * OrderService; its ticks rewrite the message with the remaining time, and its finish posts an
 * event on AppEventBus. Tapping the logistics area routes to the logistics page with the text set
 * by setLogisticsInfo.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OrderTitleHolder extends BaseHolder<OrderDetailResponse.OrderInfo> implements View.OnClickListener {

    private LinearLayout actionLayout; //动作容器
    private LinearLayout logisticsLayout; //物流信息容器

    private TextView stateText; //订单状态
    private TextView stateMsgText; //订单状态说明
    /**
     * Id of the order whose countdown this holder started; tick and finish callbacks compare
     * against it.
     */
    private String orderId; //订单id
    private String logisticsInfo; //物流信息

    public OrderTitleHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.holder_orderdetail_title_layout, parent, false);
        stateText = view.findViewById(R.id.tv_orderdetail_state);
        stateMsgText = view.findViewById(R.id.tv_orderdetail_state_msg);
        actionLayout = view.findViewById(R.id.ll_orderDetail_btn_layout);
        logisticsLayout = view.findViewById(R.id.ll_orderDetail_wl_layout);
        logisticsLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void bind(OrderDetailResponse.OrderInfo orderInfo) {
        actionLayout.removeAllViews();
        stateText.setText(orderInfo.getOrderStatusName());
        stateMsgText.setTextColor(context.getResources().getColor(R.color.color_666666));
        if ("unpaid".equals(orderInfo.getViewOrderStatus())) {
            //未支付时显示倒计时
            this.startCountdown(stateMsgText, orderInfo);
        } else {
            stateMsgText.setText(orderInfo.getOrderStatusMsg());
        }
        //如果有按钮
        if (orderInfo.getComponents() != null && orderInfo.getComponents().getButtons() != null && orderInfo.getComponents().getButtons().size() > 0) {
            // Each button gets a new OrderActionHolder, whose phone comes from the tracking info
            // when present.
            for (OrderDetailResponse.OrderInfo.OrderComponents.ButtonInfo buttonInfo : orderInfo.getComponents().getButtons()) {
                OrderActionHolder orderActionHolder = new OrderActionHolder(context, actionLayout);
                actionLayout.addView(orderActionHolder.getView());
                OrderButtonItem orderButtonItem = new OrderButtonItem();
                orderButtonItem.setButton(buttonInfo);
                // The order id travels in the item's text field.
                orderButtonItem.setText(orderInfo.getOrderId());
                if (orderInfo.getTrackingInfo() != null) {
                    orderActionHolder.setPhoneNumber(orderInfo.getTrackingInfo().getDeliveryPhone());
                }
                orderActionHolder.bindData(orderButtonItem);
            }
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_orderDetail_wl_layout) { //查看物流信息详情，跳转到物流信息页
            // logisticsInfo is whatever setLogisticsInfo last stored, or null if it was never
            // called.
            Router.open(context, "mall2c:///LogisticsInformation").
                    param("logisticsInformation", new LogisticsParam(logisticsInfo)).go();
        }
    }

    public void setLogisticsInfo(String logisticsInfo) {
        this.logisticsInfo = logisticsInfo;
    }


    private void startCountdown(TextView stateMsg, OrderDetailResponse.OrderInfo orderInfo) {
        // Starts only when payEndTime is non-empty and positive; a non-numeric value makes
        // Long.parseLong throw NumberFormatException out of bind.
        if (!TextUtils.isEmpty(orderInfo.getPayEndTime()) && Long.parseLong(orderInfo.getPayEndTime()) > 0) {
            // Converts seconds to milliseconds: a payEndTime of "900" gives 900000.
            long countDownTime = Long.parseLong(orderInfo.getPayEndTime()) * 1000;
            orderId = orderInfo.getOrderId();
            OrderService.getInstance().startCountdown(orderInfo.getOrderId(), countDownTime, new CountDownListener() {

                @Override
                public void onTick(String orderId, int dayValue, long hourValue, long minuteValue, long secondValue) {
                    //倒计时
                    if (OrderTitleHolder.this.orderId.equals(orderId)) {
                        String mTime;
                        // Days and hours are not shown. With minutes 5 and seconds 30 the message
                        // reads 5分30秒订单将自动取消; otherwise it shows just the seconds.
                        if (minuteValue > 0) {
                            mTime = minuteValue + "分" + secondValue;
                        } else {
                            mTime = secondValue + "";
                        }
                        String message = mTime + "秒订单将自动取消";
                        int startCount = "".length();
                        // The highlight covers mTime.length() characters, so 4 for "5分30".
                        int endCount = "".length() + mTime.length();
                        ViewHelper.highlightRange(stateMsg, message, startCount, endCount,
                                context.getResources().getColor(R.color.color_FF5555));
                    }
                }

                @Override
                public void onFinish(String orderId) {
                    //超过支付时间
                    if (OrderTitleHolder.this.orderId.equals(orderId)) {
                        // Only the matching order's finish posts ORDER_DETAIL_TIME_AGAIN on
                        // AppEventBus.
                        AppEventBus.getInstance().post(new OrderIdHolder("ORDER_DETAIL_TIME_AGAIN"));
                    }
                }
            });
        }
    }
}
