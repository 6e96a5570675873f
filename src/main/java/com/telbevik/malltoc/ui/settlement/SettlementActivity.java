/*
 * Runs the checkout screen. A presenter loads the settlement data, and this activity shows the
 * address, delivery time, goods, amounts and pay channels. The user's choices of coupon, note,
 * delivery slot and pay type are kept in fields, and the submit request is built from them. The
 * presenter calls back through the SettlementOrderView methods: the first load arrives in
 * showSettlementInfo, and later reloads arrive in showSettlementResult, which handle errors
 * differently and never rebuild the pay channels. Child screens are opened through Router with
 * request codes, and their replies are handled in onActivityResult. Submitting needs an address
 * id; a successful submit opens the pay result screen and finishes this one.
 */
package com.telbevik.malltoc.ui.settlement;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.telbevik.malltoc.AddressChangeEvent;
import com.telbevik.malltoc.AddressRepository;
import com.telbevik.malltoc.AddressSource;
import com.telbevik.malltoc.Analytics;
import com.telbevik.malltoc.ApiResponse;
import com.telbevik.malltoc.AnalysisPageInfo;
import com.telbevik.malltoc.BaseResponse;
import com.telbevik.malltoc.DialogBuilder;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.LiveDataBus;
import com.telbevik.malltoc.LoadingUtils;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.SelectionState;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.SettlementDetailParams;
import com.telbevik.malltoc.SettlementOrderView;
import com.telbevik.malltoc.SettlementPresenter;
import com.telbevik.malltoc.SettlementSubmitOrderParams;
import com.telbevik.malltoc.TextStyles;
import com.telbevik.malltoc.Address;
import com.telbevik.malltoc.AmountInfo;
import com.telbevik.malltoc.DeliveryTime;
import com.telbevik.malltoc.GoodsInfo;
import com.telbevik.malltoc.PayChannelItem;
import com.telbevik.malltoc.PayChannels;
import com.telbevik.malltoc.PayResultExtra;
import com.telbevik.malltoc.SettlementGoodsInfo;
import com.telbevik.malltoc.SubmitOrderResponse;
import com.telbevik.malltoc.TimeItem;
import com.telbevik.malltoc.TimeValue;
import com.telbevik.malltoc.TradeInfoResponse;
import com.telbevik.malltoc.component.excep.ExceptionView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.telbevik.malltoc.widget.IconFontSelectTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@AnalysisPageInfo(pageId = 684, pageUrl = "http://shop.example/settlement")
@SuppressLint("SetTextI18n")
public class SettlementActivity extends DoubleBackExitActivity implements View.OnClickListener, SettlementOrderView {
    /**
     * Request codes that come back in onActivityResult. ORDER_NOTE_REQUEST_CODE is also the base
     * for pay channel row ids in bindPayChannels, so the row at response index i gets id 123 + i.
     */
    private final int ADDRESS_REQUEST_CODE = 122;
    private final int ORDER_NOTE_REQUEST_CODE = 123;
    private final int COUPON_REQUEST_CODE = 121;
    private RelativeLayout rlViewContainer;
    private RelativeLayout rlContentContainer;
    private ExceptionView exceptionView;
    /**
     * True after showContentView and false after showErrorView. showError reads it to choose
     * between a toast, which keeps the loaded content, and the full error view.
     */
    private boolean isLoaded = false;
    private ConstraintLayout addressContainer;
    private ConstraintLayout addressContainerEmpty;
    private TextView leftIcon;
    private TextView centerTitle;
    private TextView bottomOrderAmount;
    private TextView orderNoteDesc;
    private TextView addressArea;
    private TextView addressDetail;
    private TextView userContact;
    private TextView arriveTimeTitle;
    private TextView arriveTime;
    private TextView goodsInfoNum;
    private TextView totalAmount;
    private TextView couponFee;
    private TextView deliveryFee;
    private TextView realPay;
    private LinearLayout goodsInfoPicContainer;
    private RadioGroup payChannelContainer;
    /**
     * Three lists that share indices. groupNames[i] is a date label, timeSlots[i] holds that
     * date's TimeValue entries and timeSlotLabels[i] holds their labels in the same order, so the
     * two picker indices lead straight back to a TimeValue.
     */
    private List<String> groupNames = new ArrayList<>();
    private List<ArrayList<TimeValue>> timeSlots = new ArrayList<>();
    private List<ArrayList<String>> timeSlotLabels = new ArrayList<>();
    /**
     * Replaced on each bindGoods and handed as a Serializable to the goods list screen.
     */
    private ArrayList<SettlementGoodsInfo> goodsList = new ArrayList<>();
    /**
     * Filled from the response's remarks tags and passed to the note screen as its suggestion
     * buttons.
     */
    private ArrayList<String> orderTags = new ArrayList<>();

    private SettlementPresenter presenter;
    /**
     * Set by bindAddress and cleared when a load returns no address. Submitting is blocked while it is empty.
     */
    private String addressId;
    /**
     * Each bindArriveTime resets this to the response's default value, and onArriveTimeSelected
     * overwrites it with the picked slot. It is sent on submit.
     */
    private String arriveTimeId;
    /**
     * Taken from the goods info. It is reused for every reload, for the coupon screen and for
     * submit.
     */
    private String cartSnapshotId;
    /**
     * Always taken from the latest amount info. onActivityResult compares the coupon screen's
     * reply against it.
     */
    private String couponId;
    /**
     * Written only by the note screen's reply; an empty reply sets it to "".
     */
    private String remarks;
    /**
     * Holds the value of the chosen channel. bindPayChannels sets it to 1 or 2 from a preselected
     * channel, and PayChannelClickListener sets it on a tap; it stays 0 until one of these runs.
     */
    private int payType;

    /**
     * Click handler for one pay channel row. Despite the name, index holds the row's view id,
     * which is what RadioGroup.check expects.
     */
    class PayChannelClickListener implements View.OnClickListener {
        private PayChannelItem payChannel;
        private int index;

        private PayChannelClickListener(PayChannelItem payChannel, int index) {
            this.payChannel = payChannel;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // The field is set before the check, so the listener in initViews only has to redraw
            // the icons.
            payType = payChannel.getValue();
            // RadioGroup.check does nothing when given the id that is already checked. Clearing
            // first makes the following check always fire the change listener, which updates every
            // row's choose icon.
            payChannelContainer.clearCheck();
            payChannelContainer.check(index);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement);
        initViews();
        initPresenter();

        // Any non-null event reloads the detail in mode 1, using the current cart snapshot and
        // coupon. An address picked in onActivityResult is only handed to AddressSource, not
        // reloaded there.
        LiveDataBus.getInstance().observe2(this, "0Oo0oOBo000oOBo0", new Observer<AddressChangeEvent>() {
            @Override
            public void onChanged(AddressChangeEvent t) {
                if (t != null) {
                    requestSettlement(new SettlementDetailParams(1, cartSnapshotId, couponId));
                }
            }
        });
    }

    private void initViews() {
        rlViewContainer = findViewById(R.id.rl_view_container);
        rlContentContainer = findViewById(R.id.rl_content_container);
        exceptionView = findViewById(R.id.exception_view);

        //adress info
        addressContainer = findViewById(R.id.address_container);
        addressContainerEmpty = findViewById(R.id.address_container_no);
        // The filled address block is shown by default; bindSettlement switches to the empty block
        // when a load has no address.
        addressContainer.setVisibility(View.VISIBLE);
        addressContainerEmpty.setVisibility(View.GONE);

        leftIcon = findViewById(R.id.left_icon);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setText(R.string.icon_font_arrow_left_l);
        centerTitle = findViewById(R.id.center_title);
        centerTitle.setText(R.string.settlement_header_title);
        bottomOrderAmount = findViewById(R.id.bottom_order_amount);

        orderNoteDesc = findViewById(R.id.order_note_desc);
        addressArea = findViewById(R.id.address_area);
        addressDetail = findViewById(R.id.address_detail);
        userContact = findViewById(R.id.user_contact);
        arriveTimeTitle = findViewById(R.id.arrive_time_title);
        arriveTime = findViewById(R.id.arrive_time);
        goodsInfoNum = findViewById(R.id.goods_info_num);
        totalAmount = findViewById(R.id.total_amount);
        couponFee = findViewById(R.id.coupon_fee);
        deliveryFee = findViewById(R.id.delivery_fee);
        realPay = findViewById(R.id.real_pay);

        goodsInfoPicContainer = findViewById(R.id.goods_info_pic_container);
        payChannelContainer = findViewById(R.id.pay_channel_container);
        // Selects the choose icon only on the row whose id equals checkedId. When clearCheck
        // reports -1, every icon is deselected.
        payChannelContainer.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < payChannelContainer.getChildCount(); i++) {
                View radioBtn = payChannelContainer.getChildAt(i);
                IconFontSelectTextView chooseIcon = radioBtn.findViewById(R.id.pay_channel_choose);
                if (radioBtn.getId() == checkedId) {
                    chooseIcon.setSelected(true);
                } else {
                    chooseIcon.setSelected(false);
                }
            }
        });
    }

    private void initPresenter() {
        presenter = new SettlementPresenter(this, this);
        // Starts the first load, whose result comes back through showSettlementInfo.
        presenter.loadSettlement();
    }

    private void bindAddress(Address data) {
        addressId = data.getId();
        // Province, city and region are joined with single spaces; for example "A", "B" and "C"
        // become "A B C".
        addressArea.setText(data.getProvince() + " " + data.getCity() + " " + data.getRegion());
        addressDetail.setText(data.getAddressDetail());
        userContact.setText(data.getName() + " " + data.getPhone());
    }

    /**
     * Rebuilds the three picker lists from the response items. A reload that carries delivery
     * times therefore drops any slot the user picked earlier, because arriveTimeId goes back to
     * the default. With no items the lists stay empty and showArriveTimePicker does nothing.
     */
    private void bindArriveTime(DeliveryTime data) {
        arriveTimeTitle.setText(data.getTitle());
        arriveTime.setText(data.getDetail() + "[可选]");
        arriveTimeId = data.getDefaultSelectedValue();
        groupNames.clear();
        timeSlots.clear();
        timeSlotLabels.clear();
        if (data.getItems() != null && data.getItems().size() > 0) {
            for (TimeItem timeItem : data.getItems()) {
                groupNames.add(timeItem.getDateMsg());
                ArrayList<TimeValue> times = new ArrayList<>();
                ArrayList<String> timeLabels = new ArrayList<>();
                for (TimeValue time : timeItem.getTimes()) {
                    times.add(time);
                    timeLabels.add(time.getTimeMsg());
                }
                timeSlots.add(times);
                timeSlotLabels.add(timeLabels);
            }
        }
    }

    /**
     * Clears the old thumbnails and inflates one per goods entry. The counter uses the list size,
     * so three entries show "共3件". The gift tag is visible only when isGift equals 1.
     */
    private void bindGoods(GoodsInfo data) {
        cartSnapshotId = data.getCartSnapshotId();
        goodsInfoPicContainer.removeAllViews();
        goodsList = data.getGoodsList();
        int size = goodsList.size();
        goodsInfoNum.setText("共" + size + "件");
        for (int i = 0; i < size; i++) {
            SettlementGoodsInfo goods = goodsList.get(i);
            View item = LayoutInflater.from(this).inflate(R.layout.mall2c_settlement_goods_simple_item, goodsInfoPicContainer, false);
            ImageView goodsPic = item.findViewById(R.id.image);
            Glide.with(this).load(goods.getImg())
                    .into(goodsPic);
            item.findViewById(R.id.giftTag).setVisibility(goods.getIsGift() == 1 ? View.VISIBLE : View.GONE);
            goodsInfoPicContainer.addView(item);
        }
    }

    private void bindPrice(AmountInfo data) {
        couponId = data.getGoodsCoupon().getCouponId();
        totalAmount.setText(data.getGoodsAmount());
        couponFee.setText(data.getGoodsCoupon().getValue());
        // Falls back to the color_FF5555 resource when the response color is missing or cannot be
        // parsed.
        couponFee.setTextColor(parseColorOr(data.getGoodsCoupon().getColor(), ContextCompat.getColor(this, R.color.color_FF5555)));
        deliveryFee.setText(data.getFreightFee());
        realPay.setText(data.getSubtotal());
        // The bottom bar repeats the same subtotal as the summary row.
        bottomOrderAmount.setText(data.getSubtotal());
    }

    private void requestSettlement(SettlementDetailParams request) {
        presenter.loadSettlementDetail(request);
    }

    /**
     * Rebuilds the pay rows. Only channel values 1 and 2 get an icon and are added to the group;
     * any other value is inflated but left out. Ids still come from the response index, so rows
     * can have gaps between their ids. Each preselected row with value 1 or 2 sets payType and is
     * checked, so if several are marked, the last one wins.
     */
    private void bindPayChannels(PayChannels data) {
        payChannelContainer.removeAllViews();
        for (int i = 0; i < data.getItems().size(); i++) {
            PayChannelItem channelItem = data.getItems().get(i);
            // Inflated with a null parent; RadioGroup.LayoutParams are supplied when the row is
            // added.
            View payChannelItem = getLayoutInflater().inflate(R.layout.layout_settlement_pay_type, null);
            ConstraintLayout clPayChannelContainer = payChannelItem.findViewById(R.id.cl_pay_channel_container);
            TextView payChannelIcon = payChannelItem.findViewById(R.id.pay_channel_icon);
            TextView payChannelName = payChannelItem.findViewById(R.id.pay_channel_name);
            IconFontSelectTextView payChooseIcon = payChannelItem.findViewById(R.id.pay_channel_choose);
            payChannelName.setText(channelItem.getName());
            payChooseIcon.setSelected(channelItem.getSelected() == 1);
            payChannelItem.setId(i + ORDER_NOTE_REQUEST_CODE);
            clPayChannelContainer.setOnClickListener(new PayChannelClickListener(channelItem, payChannelItem.getId()));
            switch (channelItem.getValue()) {
                case 1:
                    payChannelIcon.setTextColor(ContextCompat.getColor(this, R.color.color_4CB415));
                    payChannelIcon.setText(R.string.icon_font_wechat);
                    payChannelContainer.addView(payChannelItem, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
                    break;
                case 2:
                    payChannelIcon.setTextColor(ContextCompat.getColor(this, R.color.color_1AACEB));
                    payChannelIcon.setText(R.string.icon_font_alipay);
                    payChannelContainer.addView(payChannelItem, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
                    break;
            }
            if (channelItem.getSelected() == 1 && (channelItem.getValue() == 1 || channelItem.getValue() == 2)) {
                payType = channelItem.getValue();
                payChannelContainer.check(payChannelItem.getId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Click handling is chosen by view id. Each child screen that returns a result uses a
        // request code that onActivityResult handles.
        switch (v.getId()) {
            case R.id.left_icon:
                onBackPressed();
                break;
            case R.id.address_container:
            // Both the filled and the empty address blocks open the same selection screen, with
            // the current id, which may be null.
            case R.id.address_container_no:
                Router.with(this, "mall2c:///addressListSelect")
                        .withString("selectAddressId", addressId)
                        .requestCode(ADDRESS_REQUEST_CODE)
                        .go();
                break;
            case R.id.arrive_time_container:
                showArriveTimePicker();
                break;
            case R.id.coupon_container:
                Router.with(this, "mall2c:///settlementChooseCoupon")
                        .withString("selectCouponId", couponId)
                        .withString("cart_snapshot_id", cartSnapshotId)
                        .requestCode(COUPON_REQUEST_CODE)
                        .go();
                break;
            case R.id.order_note_container:
                Router.with(this, "mall2c:///settlementOrderNote")
                        .withStringArrayList("tags", orderTags)
                        .withString("remarks", remarks)
                        .requestCode(ORDER_NOTE_REQUEST_CODE)
                        .go();
                break;
            case R.id.goods_info_container:
            case R.id.goods_info_pic_container:
                Router.with(this, "mall2c:///settlementGoodsList")
                        .withParam("goods", (Serializable) goodsList)
                        .go();
                break;
            case R.id.submit_order:
                // The analytics event is sent before the address check, so taps that are blocked
                // are logged as well.
                Analytics.view(v).setTag("在结算页点击提交订单").send();
                if (TextUtils.isEmpty(addressId)) {
                    showToast("请选择收货地址");
                } else {
                    // The submit parameters are the snapshot, delivery slot, remarks and payType
                    // as they stand now; payType may still be 0 if no channel was selected.
                    presenter.submitSettlementOrder(new SettlementSubmitOrderParams(cartSnapshotId, arriveTimeId, remarks, payType));
                }
                break;
            default:
                break;
        }
    }

    /**
     * super is not called, so the system back key never closes the screen directly. Batch mode is
     * set before the dialog, even if the user then chooses to stay.
     */
    @Override
    public void onBackPressed() {
        SelectionState.setBatchMode(true);
        showLeaveDialog();
    }

    private void showLeaveDialog() {
        // The leave button finishes the activity; the stay button only dismisses the dialog.
        DialogBuilder.with(this)
                .setMessage(TextStyles.createSubtitleStyle()
                        .setText("您还没下单呢,确定要离开吗?"))
                .add(TextStyles.createRedPriceStyle()
                        .setText("去意已决")
                        .setOnClickListener((dialog, which) -> {
                            onLeaveConfirmed(dialog, which);
                        }))
                .add(TextStyles.createDarkTextStyle()
                        .setText("我再想想")
                        .setOnClickListener((dialog, which) -> {
                            onStayConfirmed(dialog, which);
                        }))
                .show();
    }

    private void onLeaveConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    private static void onStayConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void showArriveTimePicker() {
        // Without any date group there is nothing to pick, so no picker is built.
        if (groupNames.size() <= 0 || timeSlotLabels.size() <= 0) {
            return;
        }
        // A two-level picker of dates and their slots, drawn inside rlViewContainer. Its callback
        // passes the picked indices to onArriveTimeSelected.
        OptionsPickerView picker = new OptionsPickerBuilder(this, (channel1, channel2, channel3, v) -> {
            onArriveTimeSelected(channel1, channel2, channel3, v);
        })
                .setBgColor(0xFFF6F6F6)
                .setContentTextSize(16)
                .setTextColorCenter(0xFF333333)
                .setTextColorOut(0xFF666666)
                .setDecorView(rlViewContainer)
                .build();
        picker.setPicker(groupNames, timeSlotLabels);
        picker.show();
    }

    /**
     * channel1 is the date index and channel2 the slot index within it. channel3 is unused because
     * setPicker is given two levels only.
     */
    private void onArriveTimeSelected(int channel1, int channel2, int channel3, View v) {
        arriveTimeId = timeSlots.get(channel1).get(channel2).getTimeValue();
        arriveTime.setText(timeSlots.get(channel1).get(channel2).getSelectedTimeMsg());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is never checked; only a non-null Intent counts. A child screen that closes
        // without a result leaves everything unchanged.
        switch (requestCode) {
            case ADDRESS_REQUEST_CODE:
                if (data != null) {
                    AddressSource addressSource = (AddressSource) ServiceLocator.get(AddressSource.class);
                    AddressSource.Address address = data.getParcelableExtra("address");
                    // The picked address is passed on only when its receive id differs from the
                    // current addressId. Picking the same address again does nothing.
                    if (address != null && !TextUtils.equals(address.getReceiveId(), addressId)) {
                        if (addressSource != null) {
                            addressSource.setAddress(address);
                        }
                    }
                }
                break;
            case ORDER_NOTE_REQUEST_CODE:
                if (data != null) {
                    String note = data.getStringExtra("note");
                    // A non-empty note becomes remarks and is shown in the darker color. An empty
                    // note clears remarks and brings back the placeholder text in grey.
                    if (!TextUtils.isEmpty(note)) {
                        remarks = note;
                        orderNoteDesc.setText(note);
                        orderNoteDesc.setTextColor(ContextCompat.getColor(this, R.color.color_111111));
                    } else {
                        remarks = "";
                        orderNoteDesc.setText(getResources().getString(R.string.orderNote));
                        orderNoteDesc.setTextColor(ContextCompat.getColor(this, R.color.color_979797));
                    }
                }
                break;
            case COUPON_REQUEST_CODE:
                if (data != null) {
                    String newCouponId = data.getStringExtra("selectCouponId");
                    // A reload in mode 2 is requested only when the returned coupon id differs
                    // from the current one. For example, current "c1" with reply "c1" sends
                    // nothing, while reply null sends a reload with a null coupon. couponId itself
                    // is updated later, from the reloaded amount info in bindPrice.
                    if (!TextUtils.equals(newCouponId, couponId)) {
                        requestSettlement(new SettlementDetailParams(2, cartSnapshotId, newCouponId));
                    }
                }
                break;
        }
    }

    @Override
    public void showLoading() {
        LoadingUtils.show(this);
    }

    @Override
    public void hideLoading() {
        LoadingUtils.dismiss();
    }

    @Override
    public void showSettlementInfo(ApiResponse<TradeInfoResponse> data) {
        handleSettlementResult(data, false);
    }

    @Override
    public void showSettlementResult(ApiResponse<TradeInfoResponse> data) {
        handleSettlementResult(data, true);
    }

    /**
     * The content is bound only when ret is 1 and data is present. On any other ret, the error
     * code gets its dialog or toast. The first load (isResultEvent false) also swaps to the error
     * view, while a reload keeps the content that was already shown. A null response or null data
     * shows the error view in both cases.
     */
    private void handleSettlementResult(ApiResponse<TradeInfoResponse> data, boolean isResultEvent) {
        if (data != null) {
            if (data.getRet() == 1) {
                if (data.getData() != null) {
                    TradeInfoResponse tradeInfo = data.getData();
                    showContentView();
                    bindSettlement(tradeInfo, isResultEvent);
                } else {
                    showErrorView();
                }
            } else {
                if (data.getError() != null) {
                    handlePayError(data.getError(), isResultEvent);
                }
                if (!isResultEvent) {
                    showErrorView();
                }
            }
        } else {
            showErrorView();
        }
    }

    /**
     * Sections whose object is null keep what they showed before, except the address, which
     * switches to the empty block and clears addressId so that submitting is blocked. Pay channels
     * are bound only on the first load, so a reload keeps the user's chosen channel and payType.
     */
    private void bindSettlement(TradeInfoResponse tradeInfo, boolean isResultEvent) {
        if (tradeInfo.getAddress() != null) {
            addressContainer.setVisibility(View.VISIBLE);
            addressContainerEmpty.setVisibility(View.GONE);
            bindAddress(tradeInfo.getAddress());
        } else {
            addressContainer.setVisibility(View.GONE);
            addressContainerEmpty.setVisibility(View.VISIBLE);
            addressId = null;
        }
        if (tradeInfo.getDeliveryTimes() != null) {
            bindArriveTime(tradeInfo.getDeliveryTimes());
        }
        if (tradeInfo.getGoodsInfo() != null) {
            bindGoods(tradeInfo.getGoodsInfo());
        }
        if (tradeInfo.getAmountInfo() != null) {
            bindPrice(tradeInfo.getAmountInfo());
        }
        if (tradeInfo.getPayChannels() != null && !isResultEvent) {
            bindPayChannels(tradeInfo.getPayChannels());
        }
        if (tradeInfo.getRemarks() != null) {
            // A null remarks object keeps the previous tags.
            orderTags = tradeInfo.getRemarks().getTags();
        }
    }

    private void showErrorView() {
        exceptionView.hideAll();
        // hideAll resets the exception view before the text and image are set.
        exceptionView.setSecondText("网络异常").setImageResId(R.mipmap.img_default_error);
        exceptionView.setVisibility(View.VISIBLE);
        rlContentContainer.setVisibility(View.GONE);
        isLoaded = false;
    }

    private void showContentView() {
        exceptionView.setVisibility(View.GONE);
        rlContentContainer.setVisibility(View.VISIBLE);
        isLoaded = true;
    }

    /**
     * On ret 1 with data, the pay result screen opens with the order id, the constant 3 and the
     * current payType, and this screen finishes. ret 1 with null data does nothing. Any other ret
     * goes to handlePayError in submit mode.
     */
    @Override
    public void showSubmitOrderResult(ApiResponse<SubmitOrderResponse> data) {
        if (data != null) {
            if (data.getRet() == 1) {
                if (data.getData() != null) {
                    Router.with(this, "mall2c:///payResult")
                            .withParcelable("PayResultExtra", new PayResultExtra(data.getData().getOrderId(), 3, payType))
                            .go();
                    SelectionState.setBatchMode(true);
                    finish();
                }
            } else {
                if (data.getError() != null) {
                    handlePayError(data.getError(), true);
                }
            }
        }
    }

    /**
     * isSubmit is true for submit results and for detail reloads, and false only for the first
     * load. Codes without a case show their message as a toast when it is not empty.
     */
    private void handlePayError(BaseResponse bError, boolean isSubmit) {
        switch (bError.getCode()) {
            case 6000001:
                DialogBuilder.with(this)
                        .add(TextStyles.createTitleStyle()
                                .setText("温馨提示"))
                        .setMessage(TextStyles.createSubtitleStyle()
                                .setText(bError.getMsg()))
                        .add(TextStyles.createRedPriceStyle()
                                .setText("知道了"))
                        .show();
                break;
            case 6000002:
            case 6000004:
                // The button on this dialog finishes the screen through onReturnCartConfirmed.
                DialogBuilder.with(this)
                        .add(TextStyles.createTitleStyle()
                                .setText("温馨提示"))
                        .setMessage(TextStyles.createSubtitleStyle()
                                .setText(bError.getMsg()))
                        .add(TextStyles.createRedPriceStyle()
                                .setText("回购物车")
                                .setOnClickListener((dialog, which) -> {
                                    onReturnCartConfirmed(dialog, which);
                                }))
                        .show();
                break;
            case 6000003:
                // Both branches reset AddressRepository when their button is pressed. Only the
                // non-submit branch also opens address selection.
                if (isSubmit) {
                    DialogBuilder.with(this)
                            .add(TextStyles.createTitleStyle()
                                    .setText("请重新选择收货地址"))
                            .setMessage(TextStyles.createSubtitleStyle()
                                    .setText(bError.getMsg()))
                            .add(TextStyles.createRedPriceStyle()
                                    .setText("知道了")
                                    .setOnClickListener((dialog, which) -> {
                                        onAcknowledgeAddressError(dialog, which);
                                    }))
                            .show();
                } else {
                    DialogBuilder.with(this)
                            .add(TextStyles.createTitleStyle()
                                    .setText("请重新选择地址"))
                            .setMessage(TextStyles.createSubtitleStyle()
                                    .setText(bError.getMsg()))
                            .add(TextStyles.createRedPriceStyle()
                                    .setText("修改位置")
                                    .setOnClickListener((dialog, which) -> {
                                        onChangeAddressConfirmed(dialog, which);
                                    }))
                            .show();
                }
                break;
            default:
                if (!TextUtils.isEmpty(bError.getMsg())) {
                    showToast(bError.getMsg());
                }
                break;
        }
    }

    private static void onAcknowledgeAddressError(DialogInterface dialog, int which) {
        ((AddressRepository) ServiceLocator.get(AddressRepository.class)).reset();
    }

    private void onChangeAddressConfirmed(DialogInterface dialog, int which) {
        ((AddressRepository) ServiceLocator.get(AddressRepository.class)).reset();
        // After opening address selection, onBackPressed shows the leave dialog instead of
        // finishing, so the user is asked again whether to leave.
        Router.open(this, "mall2c:///addressSelect");
        onBackPressed();
    }

    private void onReturnCartConfirmed(DialogInterface dialog, int which) {
        SelectionState.setBatchMode(true);
        finish();
    }

    @Override
    public void showError(Throwable t) {
        // Once content is on screen, a network error shows only a toast; before that, the full
        // error view is shown.
        if (isLoaded) {
            showToast("网络异常");
        } else {
            showErrorView();
        }
    }

    /**
     * Returns defColor whenever Color.parseColor throws, for example on null or "abc"; "#FF5555"
     * parses normally.
     */
    private int parseColorOr(String colorStr, int defColor) {
        int color = defColor;
        try {
            color = Color.parseColor(colorStr);
        } catch (Exception ignored) {
        }
        return color;
    }
}
