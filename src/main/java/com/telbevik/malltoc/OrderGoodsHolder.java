/*
 * Shows an order's goods list with a count, plus the totals block of total, discount and freight.
 * bind stores the goods list and shows at most three rows, revealing an arrow when there are more;
 * tapping the arrow toggles between all rows and the first three. showGoods rebuilds the rows from
 * goodsList each time, so bind must run before any tap.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class OrderGoodsHolder extends BaseHolder<OrderDetailResponse.OrderInfo> implements View.OnClickListener {

    private LinearLayout orderLayout; //商品容器
    private LinearLayout arrowLayout; //箭头容器
    private RelativeLayout couponLayout; //优惠券
    private RelativeLayout psLayout; //运费
    /**
     * Kept from the last bind for the arrow toggle; a bind without goods info leaves the previous
     * list in place.
     */
    private List<OrderDetailResponse.OrderInfo.GoodsItem> goodsList; //原始数据

    private TextView commodityNumText; //商品数量
    private TextView arrowText; //显示展开还是收起
    private TextView zText; //总计
    private TextView couponText; //优惠券
    private TextView freightText; //合计里面的运费

    public OrderGoodsHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.holder_orderdetail_order_layout, parent, false);
        orderLayout = view.findViewById(R.id.ll_orderDetail_layout);
        arrowLayout = view.findViewById(R.id.ll_orderDetail_arrow_layout);
        commodityNumText = view.findViewById(R.id.tv_orderdetail_commodity_num);
        arrowText = view.findViewById(R.id.tv_orderdetail_commodity_arrow);
        zText = view.findViewById(R.id.tv_orderdetail_z);
        couponText = view.findViewById(R.id.tv_orderdetail_coupon);
        freightText = view.findViewById(R.id.tv_orderdetail_yf);
        couponLayout = view.findViewById(R.id.rl_orderdetail_coupon_layout);
        psLayout = view.findViewById(R.id.rl_orderdetail_ps_layout);
        couponLayout.setVisibility(View.GONE);
        arrowLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void bind(OrderDetailResponse.OrderInfo orderInfo) {
        // Hidden again at the top of each bind, so the discount row appears only when the current
        // order has a discount.
        couponLayout.setVisibility(View.GONE);
        if (orderInfo.getGoodsInfo() != null) {
            goodsList = orderInfo.getGoodsInfo();
            commodityNumText.setText("" + goodsList.size() + "");
            int loadCount = goodsList.size();
            // More than three goods collapse to three rows with the arrow shown. For example, 5
            // goods show 3 rows, while 2 goods show both rows and hide the arrow.
            if (goodsList.size() > 3) {
                loadCount = 3;
                arrowLayout.setVisibility(View.VISIBLE);
            } else {
                arrowLayout.setVisibility(View.GONE);
            }
            showGoods(loadCount);
        }

        if (orderInfo.getOrderAmount() != null) {
            zText.setText(orderInfo.getOrderAmount().getTotalMoney());
            if (!TextUtils.isEmpty(orderInfo.getOrderAmount().getDiscountAmount())) {
                couponText.setText(orderInfo.getOrderAmount().getDiscountAmount());
                couponLayout.setVisibility(View.VISIBLE);
            }
            freightText.setText(orderInfo.getOrderAmount().getFreight());
        } else {
            zText.setText("");
            couponText.setText("");
            freightText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_orderDetail_arrow_layout) {
            if (goodsList.size() > 3) {
                // Fewer than 4 child rows means the list is collapsed, so it expands to every item
                // and points the arrow up; otherwise it collapses back to 3. With 5 goods, taps go
                // 3, 5, 3.
                if (orderLayout.getChildCount() < 4) {
                    showGoods(goodsList.size());
                    arrowText.setText(R.string.icon_font_arrow_up_m);
                } else {
                    showGoods(3);
                    arrowText.setText(R.string.icon_font_arrow_down_m);
                }
            }
        }
    }

    private void showGoods(int showCount) {
        // Clears the container before adding rows, so calls replace rather than append; showCount
        // must not exceed goodsList.size().
        orderLayout.removeAllViews();
        for (int i = 0; i < showCount; i++) {
            GoodsItemHolder goodsHolder = new GoodsItemHolder(context, orderLayout);
            orderLayout.addView(goodsHolder.getView());
            goodsHolder.bindData(goodsList.get(i));
        }
    }
}
