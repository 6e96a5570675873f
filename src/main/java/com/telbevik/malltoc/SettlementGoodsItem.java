/*
 * Settlement list row for one product. It reads the name, spec, unit price, quantity, image and
 * gift flag from a SettlementGoodsInfo. It writes them into views found through the holder's
 * cached lookup and loads the image with Glide.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public final class SettlementGoodsItem extends BaseBindingItem<ContainerViewHolder> {
    private final SettlementGoodsInfo goodsInfo;

    public SettlementGoodsItem(SettlementGoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, ContainerViewHolder holder, int position, List<Object> payloads) {
        TextView goods_name = (TextView) holder._$_findCachedViewById(R.id.goods_name);
        goods_name.setText(goodsInfo.getName());

        TextView goods_format = (TextView) holder._$_findCachedViewById(R.id.goods_format);
        goods_format.setText(goodsInfo.getFormat());

        TextView goods_price = (TextView) holder._$_findCachedViewById(R.id.goods_price);
        // Price gets a yuan sign prefix and quantity an "x " prefix, so 3 items read x 3.
        goods_price.setText("¥" + goodsInfo.getUnitSsuPrice());

        TextView goods_num = (TextView) holder._$_findCachedViewById(R.id.goods_num);
        goods_num.setText("x " + goodsInfo.getNum());

        View itemView = holder.itemView;

        // Glide, bound to the row's context, loads getImg into goods_img.
        Glide.with(itemView.getContext()).load(goodsInfo.getImg()).into((ImageView) holder._$_findCachedViewById(R.id.goods_img));

        TextView giftTag = (TextView) holder._$_findCachedViewById(R.id.giftTag);
        // Only an isGift of exactly 1 shows the gift tag; any other value removes it from the
        // layout.
        giftTag.setVisibility(goodsInfo.getIsGift() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean equals(Object o) {
        // Any two goods items compare equal whatever their product, and hashCode returns the class
        // hash to match.
        if(!(o instanceof SettlementGoodsItem)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return SettlementGoodsItem.class.hashCode();
    }

    @Override
    public ContainerViewHolder createViewHolder(View view, ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter) {
        return new ContainerViewHolder(view, adapter, false, 4, null);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_settlement_goods_item;
    }
}
