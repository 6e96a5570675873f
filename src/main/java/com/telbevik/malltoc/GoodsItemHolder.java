/*
 * Binds one goods line of an order detail into an inflated row: image, name, unit price, spec
 * text, quantity, gift tag and per-item action buttons. createView finds the views once and wires
 * the row click. bindData may run again on the same holder, so it rebuilds the button container
 * each time. Tapping the row routes to the goods detail page using the ssu id stored in the row's
 * tag.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class GoodsItemHolder extends BaseHolder<OrderDetailResponse.OrderInfo.GoodsItem> implements View.OnClickListener {
    private ImageView image;
    private TextView title, price, message, quantity;
    private View rootLayout, giftTag;
    private LinearLayout buttons;

    public GoodsItemHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        // The parent supplies only layout params here; the inflated view is returned unattached.
        View view = LayoutInflater.from(context).inflate(R.layout.holder_orderdetail_order_item_layout, parent, false);
        image = view.findViewById(R.id.iv_orderdetail_commodity_item_img);
        title = view.findViewById(R.id.tv_orderdetail_commodity_item_title);
        price = view.findViewById(R.id.tv_orderdetail_commodity_item_pre);
        message = view.findViewById(R.id.tv_orderdetail_commodity_item_msg);
        quantity = view.findViewById(R.id.tv_orderdetail_commodity_item_num);
        rootLayout = view.findViewById(R.id.rl_root_layout);
        giftTag = view.findViewById(R.id.giftTag);
        buttons = view.findViewById(R.id.buttons);
        rootLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void bindData(OrderDetailResponse.OrderInfo.GoodsItem itemData) {
        //是否是赠品
        giftTag.setVisibility(itemData.getIsGift() == 1 ? View.VISIBLE : View.GONE);

        // Glide shows the default picture while the image loads and also when loading fails.
        Glide.with(context).load(itemData.getImg()).apply(new RequestOptions().placeholder(R.mipmap.img_default_picture).error(R.mipmap.img_default_picture)).into(image);
        title.setText(itemData.getName());
        price.setText(itemData.getUnitSsuPrice());
        // The tag carries the ssu id to onClick; the int is autoboxed, so the tag is non-null once
        // bound.
        rootLayout.setTag(itemData.getSsuId());
        message.setText(itemData.getFormat());
        // Quantity text is set only for a positive count, e.g. 3 gives "x 3".
        if (itemData.getNum() > 0) {
            String num = "x " + itemData.getNum();
            quantity.setText(num);
        }
        List<OrderDetailResponse.OrderInfo.OrderComponents.ButtonInfo> list = itemData.getButtons();
        // Clearing first stops buttons from an earlier bind piling up when the holder is reused.
        buttons.removeAllViews();
        if (list != null && list.size() > 0) {
            for (OrderDetailResponse.OrderInfo.OrderComponents.ButtonInfo w : list) {
                // Each ButtonInfo gets its own holder, which is added to the container and then
                // bound through an OrderButtonItem wrapper.
                OrderActionHolder orderActionHolder = new OrderActionHolder(context, buttons);
                buttons.addView(orderActionHolder.getView());
                OrderButtonItem item = new OrderButtonItem();
                item.setButton(w);
                orderActionHolder.bind(item);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_root_layout:
                if (v.getTag() != null) {
                    Router.build(context, "mall2c:///GOODS_DETAIL").withString("id", String.valueOf(v.getTag())).navigate();
                }
                break;
        }
    }

}
