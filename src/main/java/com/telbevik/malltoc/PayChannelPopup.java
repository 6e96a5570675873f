/*
 * Full-screen popup that fetches the payment channels for an order and lets the user pick one. The
 * constructor inflates the layout hidden and then starts the request. A successful reply builds
 * one row per channel into a RadioGroup and reveals the view; a failure shows a toast and
 * dismisses. Row taps and server defaults record the channel value in selectedPayType and check
 * the row's id, and that drives onChannelChecked to light the matching indicator. The confirm
 * button passes selectedPayType to the listener and closes.
 */
package com.telbevik.malltoc;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbevik.malltoc.widget.IconFontSelectTextView;

import java.util.List;

/**
 * 支付渠道选择弹框
 */
public class PayChannelPopup extends PopupWindow {

    private Activity activity;
    private Context context;
    private View contentView;
    private RadioGroup channelGroup;
    private OnPayChannelSelectListener callback;
    private SettlementRepository repository;
    /**
     * Channel value of the current choice. It stays 0 until a row is tapped or a default is
     * applied, and onSureClick treats 0 as nothing chosen.
     */
    private int selectedPayType;

    public PayChannelPopup(Activity activity, Context context, String orderId, OnPayChannelSelectListener callback) {
        super(context);
        this.activity = activity;
        this.context = context;
        this.callback = callback;

        repository = new SettlementRepository();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_pay_channels_pop, null);
        channelGroup = contentView.findViewById(R.id.pay_channel_container);
        // Rows are not RadioButtons, so the group cannot show their checked state itself. This
        // listener copies the checked id onto each row's indicator.
        channelGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onChannelChecked(group, checkedId);
        });
        contentView.findViewById(R.id.rl_close).setOnClickListener(view -> onCloseClick(view));
        contentView.findViewById(R.id.tv_click_sure).setOnClickListener(view -> onSureClick(callback, view));

        // 默认先不显示，渠道数据加载完成后再显示
        contentView.setVisibility(View.INVISIBLE);

        setContentView(contentView);//设置View
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置弹窗宽高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        // Translucent black fills the full-screen window behind the content, dimming the screen.
        setBackgroundDrawable(new ColorDrawable(0x99000000));

        // Started last, so the callbacks find the views and window settings already in place.
        loadPayChannels(orderId);
    }

    /**
     * Runs for every checked-id change, including -1 from clearCheck, which turns all indicators
     * off. Example: check(124) selects only the second row's indicator, since row ids start at
     * 123.
     */
    private void onChannelChecked(RadioGroup group, int checkedId) {
        for (int i = 0; i < channelGroup.getChildCount(); i++) {
            View contain = channelGroup.getChildAt(i);
            IconFontSelectTextView select = contain.findViewById(R.id.pay_channel_choose);
            if (contain.getId() == checkedId) {
                select.setSelected(true);
            } else {
                select.setSelected(false);
            }
        }
    }

    private void onCloseClick(View view) {
        // 关闭
        dismiss();
    }

    /**
     * 选择支付渠道
     */
    private void onSureClick(OnPayChannelSelectListener callback, View view) {
        // Without a listener the confirm tap does nothing and the popup stays open.
        if (callback == null) {
            return;
        }

        // selectedPayType is still 0 when no row was tapped and no default was applied, so the
        // user is asked to choose.
        if (selectedPayType > 0) {
            callback.onPayChannelSelect(this.selectedPayType);
            dismiss();
        } else {
            ToastUtils.show(context, "请选中一种支付方式");
        }
    }

    private void loadPayChannels(String orderId) {
        // 请求支付渠道
        LoadingUtils.showNotCancelable(activity);
        // The loading dialog cannot be cancelled, so each branch of the callback dismisses it
        // before anything else.
        GetPayChannelParams channelParams = new GetPayChannelParams(orderId);
        repository.requestPayChannel(channelParams, new RequestCallback<ApiResponse<List<PayChannelItem>>>() {
            @Override
            public void onSuccess(ApiResponse<List<PayChannelItem>> response) {
                LoadingUtils.dismiss();
                if (response == null) {
                    showError("加载支付方式失败");
                    return;
                }

                // ret 1 counts as success only with a non-empty list; an empty list is shown as a
                // load failure.
                if (response.getRet() == 1) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        showChannels(response.getData());
                    } else {
                        showError("加载支付方式失败");
                    }
                } else {
                    if (response.getError() != null && !TextUtils.isEmpty(response.getError().getMsg())) {
                        showError(response.getError().getMsg());
                        // For error code 6000007 the listener also receives -1101 in place of a
                        // channel value, after the toast has shown and the popup has closed.
                        if (callback != null && 6000007 == response.getError().getCode()) {
                            callback.onPayChannelSelect(-1101);
                        }
                    } else {
                        showError("加载支付方式失败");
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                LoadingUtils.dismiss();
                showError("加载支付方式失败");
            }
        });
    }

    /**
     * 展示支付渠道选择
     */
    private void showChannels(List<PayChannelItem> channels) {
        // The view is revealed only here. removeAllViews keeps a second call from stacking
        // duplicate rows.
        contentView.setVisibility(View.VISIBLE);
        channelGroup.removeAllViews();
        for (int i = 0; i < channels.size(); i++) {
            PayChannelItem item = channels.get(i);
            // This local contentView is the row being built and shadows the popup's field.
            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_settlement_pay_type, null);
            ConstraintLayout clRoot = contentView.findViewById(R.id.cl_pay_channel_container);
            TextView icon = contentView.findViewById(R.id.pay_channel_icon);
            TextView name = contentView.findViewById(R.id.pay_channel_name);
            IconFontSelectTextView select = contentView.findViewById(R.id.pay_channel_choose);

            name.setText(item.getName());
            select.setSelected(item.getSelected() == 1);

            // Row ids are 123 plus the index, so the third channel gets 125. ChannelClickListener
            // and onChannelChecked both rely on these ids.
            contentView.setId(123 + i);
            // The click listener goes on the inner layout, not on the row root.
            clRoot.setOnClickListener(new ChannelClickListener(item, contentView.getId()));

            // Only values 1 and 2 get an icon and are added to the group; any other channel is
            // inflated but never shown.
            switch (item.getValue()) {
                case 1:
                    // 微信
                    icon.setTextColor(ContextCompat.getColor(context, R.color.color_4CB415));
                    icon.setText(R.string.icon_font_wechat);
                    RadioGroup.LayoutParams lp1 = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    channelGroup.addView(contentView, lp1);
                    break;
                case 2:
                    // 支付宝
                    icon.setTextColor(ContextCompat.getColor(context, R.color.color_1AACEB));
                    icon.setText(R.string.icon_font_alipay);
                    RadioGroup.LayoutParams lp2 = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    channelGroup.addView(contentView, lp2);
                    break;
            }

            // A server-marked default checks its row and records its value. If several are marked,
            // the last one wins.
            if (item.getSelected() == 1 && (item.getValue() == 1 || item.getValue() == 2)) {
                // 默认选中
                selectedPayType = item.getValue();
                channelGroup.check(contentView.getId());
            }
        }
    }

    public interface OnPayChannelSelectListener {
        void onPayChannelSelect(int payType);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Records the tapped row's channel value and checks its id.
     */
    class ChannelClickListener implements View.OnClickListener {
        private PayChannelItem channel;
        private int viewId;

        private ChannelClickListener(PayChannelItem channel, int viewId) {
            this.channel = channel;
            this.viewId = viewId;
        }

        @Override
        public void onClick(View v) {
            selectedPayType = channel.getValue();
            // Clearing first resets the checked id, so check fires the change listener even when
            // the same row is tapped twice.
            channelGroup.clearCheck();
            channelGroup.check(viewId);
        }
    }

    /**
     * Shows the message when a context exists and closes the popup in every case, so each load
     * failure ends the dialog.
     */
    private void showError(String message) {
        if (context != null) {
            ToastUtils.show(context, message);
        }
        dismiss();
    }
}
