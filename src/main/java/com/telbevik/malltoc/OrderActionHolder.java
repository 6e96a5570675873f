/*
 * Renders one order action button and carries out its click. bindAction sets text and colors from
 * the server's ButtonInfo, with fixed defaults. onClick switches on the button id to send
 * analytics, post an event on AppEventBus, dial the delivery phone, or route to an after-sale
 * page. Cancel first asks for confirmation, and onConfirm posts the cancel event.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class OrderActionHolder extends BaseHolder<OrderButtonItem> implements View.OnClickListener, ViewHelper.OnConfirmListener {

    private TextView actionButton;
    /**
     * Button data from the last bind; onClick reads its id and ext, so bind must run before a
     * click.
     */
    private OrderDetailResponse.OrderInfo.OrderComponents.ButtonInfo actionData;
    /**
     * Set by OrderTitleHolder from the tracking info before binding; stays null when the order has
     * no tracking info.
     */
    private String phoneNumber;

    public OrderActionHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.holder_orderdetail_title_btn_layout, parent, false);
        actionButton = view.findViewById(R.id.tv_orderdetail_commodity_title_btn);
        actionButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void bind(OrderButtonItem item) {
        this.bindAction(item.getButton());
    }

    private void bindAction(OrderDetailResponse.OrderInfo.OrderComponents.ButtonInfo action) {
        actionData = action;
        actionButton.setText(actionData != null ? actionData.getText() : null);
        // Default colors apply when the action is null or any one of the three colors is empty;
        // all three must be present to use the server's colors.
        if (actionData == null || TextUtils.isEmpty(actionData.getBackgroundColor())
                || TextUtils.isEmpty(actionData.getBorderColor())
                || TextUtils.isEmpty(actionData.getFontColor())) {
            //设置默认颜色
            actionButton.setTextColor(context.getResources().getColor(R.color.color_333333));
            actionButton.setBackgroundDrawable(
                    ViewHelper.createRoundRect(context.getResources().getColor(R.color.color_CCCCCC),
                            context.getResources().getColor(R.color.color_FFFFFF)
                            , 360, 1
                    )
            );
            return;
        }
        // Each color still falls back to its own default if it fails to parse, so one bad value
        // does not discard the others. The border color goes in first and the background second,
        // matching the default call above.
        actionButton.setTextColor(parseColorOr(actionData.getFontColor(), context.getResources().getColor(R.color.color_333333)));
        actionButton.setBackgroundDrawable(
                ViewHelper.createRoundRect(parseColorOr(actionData.getBorderColor(),
                        context.getResources().getColor(R.color.color_CCCCCC))
                        , parseColorOr(actionData.getBackgroundColor(),
                                context.getResources().getColor(R.color.color_FFFFFF))
                        , 360, 1
                )
        );
    }

    //解析颜色，如果错误则使用默认颜色
    private int parseColorOr(String color, int defColor) {
        // Color.parseColor throws for formats it does not accept, such as "abc"; the exception is
        // logged and defColor returned.
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return defColor;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        if (id == R.id.tv_orderdetail_commodity_title_btn) {
            // A missing ext leaves all three ids empty, so the routes below still receive a
            // parameter.
            OrderDetailResponse.OrderInfo.OrderComponents.ReturnRef ext = actionData.getExt();
            String orderId = "";
            String orderItemId = "";
            String returnId = "";
            if (ext != null) {
                orderId = ext.orderId;
                orderItemId = ext.orderItemId;
                returnId = ext.returnId;
            }
            switch (actionData.getId()) {
                case "btn_cancel":
                    AppLogger.logInfo("");
                    Analytics.view(v).setTag("")
                            .setParams(new AnalysisParams().put("order_id", orderId)).send();
                    // The dialog shows only while OrderFlags.enabled is false. onConfirm sets it
                    // true and OrderService.stopCountdown resets it, so after a confirmed cancel
                    // further taps skip the dialog until that reset.
                    if (!OrderFlags.enabled) {
                        ViewHelper.showConfirmDialog(this.context, "确定取消", "我再想想", "取消可能会错过某些优惠，确定要取消吗？", this);
                    }
                    break;
                case "btn_pay":
                    Analytics.view(v).setTag("在订单详情点击去支付")
                            .setParams(new AnalysisParams().put("order_id", orderId)).send();
                    // This holder only posts the event name; whatever listens on AppEventBus acts
                    // on it.
                    AppEventBus.getInstance().post(new OrderIdHolder("ORDER_DETAIL_PAY"));
                    break;
                case "btn_call_delivery":
                    Analytics.view(v).setTag("在订单详情点击联系骑手")
                            .setParams(new AnalysisParams().put("order_id", orderId)).send();
                    if (TextUtils.isEmpty(phoneNumber)) {
                        ViewHelper.openRoute("无法获取联系方式！");
                    } else {
                        ViewHelper.dial(this.context, phoneNumber);
                    }

                    break;
                case "btn_buy":
                    Analytics.view(v).setTag("在订单详情点击再来一单")
                            .setParams(new AnalysisParams().put("order_id", orderId)).send();
                    AppEventBus.getInstance().post(new OrderIdHolder("ORDER_DETAIL_PAY_AGAIN"));
                    break;
                case "btn_afs_apply":
                    // Uses the context of the clicked view, which shadows the holder's context
                    // field used for the dialog and for dialing.
                    Router.open(context, "mall2c:///applyForAfterMarket").
                            param("orderId", orderId).param("orderItemId", orderItemId).go();
                    break;
                case "btn_afs_applying":
                case "btn_afs_success":
                case "btn_afs_failed":
                    Router.open(context, "mall2c:///afterMarketDetail").param("returnId", returnId).go();
                    break;
                // An overtime button and any unlisted id do nothing on click.
                case "btn_afs_overtime":

                    break;
            }
        }

    }

    @Override
    public void onConfirm() {
        OrderFlags.enabled = true;
        AppEventBus.getInstance().post(new OrderIdHolder("ORDER_DETAIL_CLICK_CANCEL"));
    }

    @Override
    public void onCancel() {

    }
}
