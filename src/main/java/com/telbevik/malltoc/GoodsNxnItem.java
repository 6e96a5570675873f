/*
 * Binds one goods cell in a RecyclerView: createViewHolder sizes, pads and colors the cell from
 * GoodsItemOption, and bindViewHolder fills image, name, prices and stock state from GoodsItem and
 * wires the cart and detail clicks. Each click sends analytics first, then adds to the cart or
 * routes to the detail page. Both steps log their elapsed time in microseconds. Equality depends
 * only on the goods data, so two items with equal goods compare equal even with different options
 * or channel.
 */
package com.telbevik.malltoc;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * 商品NXN列表项
 */
public final class GoodsNxnItem extends BaseBindingItem<ContainerViewHolder> {
    /**
     * May be null; binding then hides the cell but keeps its space.
     */
    private final GoodsItem goodsInfo;
    private final GoodsItemOption goodsItemOption;
    private final String channel;
    /**
     * Uses the same drawable as placeholder and error image, so a slow or failed load shows the
     * same fill.
     */
    private RequestOptions requestOptions;
    private AnalysisEventPage itemCallback;


    public GoodsNxnItem(GoodsItem goodsInfo, GoodsItemOption goodsItemOption, String channel, AnalysisEventPage itemCallback) {
        this.goodsInfo = goodsInfo;
        this.goodsItemOption = goodsItemOption;
        this.channel = channel;
        this.itemCallback = itemCallback;
        requestOptions = new RequestOptions().error(R.drawable.shape_f6f6f6).placeholder(R.drawable.shape_f6f6f6);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, ContainerViewHolder holder, int position, List<Object> list) {
        // INVISIBLE rather than GONE keeps the slot occupied, and returning early skips every
        // other view update.
        if (goodsInfo == null) {
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }

        long startTime = System.nanoTime();

        Glide.with(holder.itemView)
                .applyDefaultRequestOptions(requestOptions)
                .load(goodsInfo.getImage().getUrl())
                .into((ImageView) holder._$_findCachedViewById(ViewIds.ContentIds.ivGoodImage));
        TextView tvGoodName = (TextView) holder._$_findCachedViewById(ViewIds.ContentIds.tvGoodName);
        // Name and package rules are concatenated with no separator.
        tvGoodName.setText(goodsInfo.getName() + goodsInfo.getPackageRules());

        TextView tvGoodPricePromotion = (TextView) holder._$_findCachedViewById(ViewIds.ContentIds.tvGoodPricePromotion);
        tvGoodPricePromotion.setText(goodsInfo.getPrice().getTotalPromotion());


        // Both price strings must parse as floats. Example: promotion 9.9 and original 12.0 show a
        // struck-through ￥12.0, while equal prices hide the original price view.
        if (Float.parseFloat(goodsInfo.getPrice().getTotalPromotion()) < Float.parseFloat(goodsInfo.getPrice().getTotalOriginal())) {
            TextView tvGoodPriceOriginal = (TextView) holder._$_findCachedViewById(ViewIds.ContentIds.tvGoodPriceOriginal);
            tvGoodPriceOriginal.setVisibility(View.VISIBLE);
            TextView tvGoodPriceOriginal1 = (TextView) holder._$_findCachedViewById(ViewIds.ContentIds.tvGoodPriceOriginal);

            tvGoodPriceOriginal1.setText("￥" + goodsInfo.getPrice().getTotalOriginal());
            TextView tvGoodPriceOriginal2 = (TextView) holder._$_findCachedViewById(ViewIds.ContentIds.tvGoodPriceOriginal);
            // Strike-through plus anti-alias replaces any earlier paint flags on the view.
            tvGoodPriceOriginal2.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            TextView tvGoodPriceOriginal1 = (TextView) holder._$_findCachedViewById(ViewIds.ContentIds.tvGoodPriceOriginal);
            tvGoodPriceOriginal1.setVisibility(View.GONE);
        }

        // Status 1 shows the cart button with no mask or status label; any other status shows the
        // mask and the label and makes the cart button INVISIBLE.
        if (goodsInfo.getStatus() == 1) {
            View viewMask1 = holder._$_findCachedViewById(ViewIds.ContentIds.viewMask);
            viewMask1.setVisibility(View.GONE);

            TextView tvStatus1 = (TextView) holder._$_findCachedViewById(ViewIds.ContentIds.tvStatus);
            tvStatus1.setVisibility(View.GONE);

            TextView tvShoppingCart1 = (TextView) holder._$_findCachedViewById(ViewIds.ContentIds.tvShoppingCart);
            tvShoppingCart1.setVisibility(View.VISIBLE);
            TextView tvShoppingCart2 = (TextView) holder._$_findCachedViewById(ViewIds.ContentIds.tvShoppingCart);
            tvShoppingCart2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A missing spm object or addcart value is sent as an empty string.
                    String spm = goodsInfo.getSpm() == null ? null : goodsInfo.getSpm().getAddcart();
                    Analytics.view(view).setTag("GoodsItemNXN加入购物车").
                            setSpm(spm == null ? "" : spm)
                            .send();
                    //加入购物车
                    AddCartHelper.Companion.getInstance().addToCart(holder._$_findCachedViewById(ViewIds.ContentIds.tvShoppingCart).getContext(), goodsInfo.getGoodsId(), channel);
                }
            });
        } else {
            View viewMask1 = holder._$_findCachedViewById(ViewIds.ContentIds.viewMask);
            viewMask1.setVisibility(View.VISIBLE);

            TextView tvStatus1 = (TextView) holder._$_findCachedViewById(ViewIds.ContentIds.tvStatus);
            tvStatus1.setVisibility(View.VISIBLE);
            TextView tvShoppingCart1 = (TextView) holder._$_findCachedViewById(ViewIds.ContentIds.tvShoppingCart);
            tvShoppingCart1.setVisibility(View.INVISIBLE);
        }
        // The whole cell opens the detail page whatever the status is.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter position captured at bind time is sent as product_pos.
                String spm = goodsInfo.getSpm() == null ? null : goodsInfo.getSpm().getGoods();
                Analytics.view(view).setTag("GoodsItemNXN跳转详情")
                        .setSpm(spm == null ? "" : spm)
                        .setParams(new AnalysisParams()
                                .put("product_id", goodsInfo.getGoodsId())
                                .put("product_pos", position))
                        .send();
                // Navigates by route string, passing the goods id as the id parameter.
                Router.build(holder.itemView.getContext(), "mall2c:///GOODS_DETAIL")
                                .withParam("id", goodsInfo.getGoodsId())
                                .navigate();
            }
        });

        long endTime = System.nanoTime();

        // Nanoseconds divided by 1000 give microseconds; for example, a 2500000 ns bind logs
        // bindImage2500.
        AppLogger.logVerbose("TimeConsume", "bindImage" + (endTime - startTime) / 1000);
    }

    @Override
    public int getLayoutRes() {

        return R.layout.mall2c_goods_list_item_nxn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GoodsNxnItem that = (GoodsNxnItem) o;

        // Intrinsics.areEqual is a null-safe equals; only goodsInfo takes part, which keeps equals
        // consistent with hashCode.
        return goodsInfo != null ? Intrinsics.areEqual(goodsInfo, that.goodsInfo) : that.goodsInfo == null;
    }

    @Override
    public int hashCode() {
        // Uses only the goods hash, matching the fields compared in equals.
        int result = goodsInfo != null ? goodsInfo.hashCode() : 0;
        return result;
    }

    @Override
    public ContainerViewHolder createViewHolder(View view, ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter) {
        // Measures view holder creation time, logged as initImage in microseconds.
        long startTime = System.nanoTime();

        ContainerViewHolder viewHolder = new ContainerViewHolder(view, adapter, false);

        Resources resource = view.getContext().getResources();
        float density = resource.getDisplayMetrics().density;

        // Spacing is in dp and is converted to pixels with the screen density; spacing 4 at
        // density 2.0 gives 8 px of padding on all four sides.
        if (goodsItemOption.getSpacing() > 0) {
            int newPadding = (int) (goodsItemOption.getSpacing() * density);
            ConstraintLayout clGood = (ConstraintLayout) viewHolder._$_findCachedViewById(ViewIds.ContentIds.clGood);
            clGood.setPadding(newPadding, newPadding, newPadding, newPadding);
        }

        // The item view's own layout params, with the width possibly overridden, are set on
        // clGood, so both views hold one params object.
        ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
        // A width of 0 or less keeps the width from the inflated layout.
        if (goodsItemOption.getWidth() > 0) {
            params.width = (int) (goodsItemOption.getWidth() * density);
        }
        ConstraintLayout clGood = (ConstraintLayout) viewHolder._$_findCachedViewById(ViewIds.ContentIds.clGood);
        clGood.setLayoutParams(params);

        // A color of 0 is treated as unset and leaves the layout background unchanged.
        if (goodsItemOption.getBackgroundColor() != 0) {
            ConstraintLayout clGood1 = (ConstraintLayout) viewHolder._$_findCachedViewById(ViewIds.ContentIds.clGood);
            clGood1.setBackgroundColor(goodsItemOption.getBackgroundColor());
        }

        long endTime = System.nanoTime();

        AppLogger.logVerbose("TimeConsume", "initImage" + (endTime - startTime) / 1000);

        return viewHolder;
    }
}
