/*
 * List row for one returned goods line taken from AfterSalesDetail.ReturnItem: image, name, price,
 * spec, count, applied quantity and, when it differs, the returned quantity. bindViewHolder passes
 * the item to the holder, which loads the image with Glide and formats each text field. Equality
 * holds only for the same ReturnItem object.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class ReturnItemDelegate extends BaseBindingItem<ReturnItemDelegate.ReturnItemHolder> {

    private Context context;
    private AfterSalesDetail.ReturnItem item;
    private int type;

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, ReturnItemHolder holder, int position, List<Object> payloads) {
        holder.bind(item);
    }

    public ReturnItemDelegate(Context context, AfterSalesDetail.ReturnItem item, int type) {
        this.item = item;
        this.context = context;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof ReturnItemDelegate)) {
            return false;
        }

        ReturnItemDelegate target = (ReturnItemDelegate)o;
        // Reference comparison: only the very same ReturnItem instance matches, not an item with
        // equal fields.
        return target.item == item;
    }

    @Override
    public int hashCode() {

        return item.hashCode();
    }

    @Override
    public ReturnItemHolder createViewHolder(View v, ItemAdapter adapter) {
        return new ReturnItemHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_after_market_goods;
    }

    class ReturnItemHolder extends RecyclerView.ViewHolder {

        ImageView goodsImage;
        TextView describeText;
        TextView titleText;
        TextView prePriceText;
        TextView msgText;
        TextView numText;

        TextView applyNumText;
        TextView actualNumText;
        RelativeLayout actualNumLayout;
        ReturnItemHolder(View itemView) {
            super(itemView);
            goodsImage = (ImageView) itemView.findViewById(R.id.img);
            describeText = (TextView) itemView.findViewById(R.id.tv_describe);
            titleText = (TextView) itemView.findViewById(R.id.tv_orderdetail_commodity_item_title);
            prePriceText = (TextView) itemView.findViewById(R.id.tv_orderdetail_commodity_item_pre);
            msgText = (TextView) itemView.findViewById(R.id.tv_orderdetail_commodity_item_msg);
            numText = (TextView) itemView.findViewById(R.id.tv_orderdetail_commodity_item_num);

            applyNumText = (TextView) itemView.findViewById(R.id.tv_refund_apply_num);
            actualNumText = (TextView) itemView.findViewById(R.id.tv_refund_actual_num);
            actualNumLayout = (RelativeLayout) itemView.findViewById(R.id.refund_actual_num_rl);
        }

        /**
         * A null item leaves every view as it was.
         */
        void bind(AfterSalesDetail.ReturnItem ret) {
            if(ret != null){
                // 显示图片
                if (!TextUtils.isEmpty(ret.getSsuImg())) {
                    // Glide loads asynchronously with the delegate's context and shows the default
                    // picture while loading and on failure. When the URL is empty no load starts,
                    // and the view keeps its current drawable.
                    Glide.with(ReturnItemDelegate.this.context)
                            .load(ret.getSsuImg())
                            .placeholder(
                                    R.drawable.sobot_default_pic).error(R.drawable.sobot_default_pic)
                            .into(goodsImage);
                }
                titleText.setText(TextUtils.isEmpty(ret.getSsuName()) ? "" : ret.getSsuName());
                // The price gets the escaped currency sign only when present; a missing price
                // shows empty text rather than a bare sign.
                prePriceText.setText(TextUtils.isEmpty(ret.getSsuPrice()) ? "" : "\uFFE5" + ret.getSsuPrice());
                msgText.setText(TextUtils.isEmpty(ret.getFormat()) ? "" : ret.getFormat());
                // Plain string concatenation: an ssuNum of "2" shows as "x 2", and a null value
                // would print as the word null.
                numText.setText("x " + ret.getSsuNum());

                // 售后申请数量
                String unite = ret.getUnit();
                // The unit is appended with no space: an apply number "3" and unit "kg" give
                // "3kg", and an empty unit gives just "3".
                applyNumText.setText(ret.getApplyNum() + (TextUtils.isEmpty(unite) ? "" : unite));

                if(ret.getNumChange() == 0){// 退货数量是否和申请数量一致，0：一致
                    actualNumLayout.setVisibility(View.GONE);
                }else{
                    // Same format as the applied quantity but using returnNum; the row is made
                    // visible here because a reused holder may have hidden it.
                    actualNumText.setText(ret.getReturnNum() + (TextUtils.isEmpty(unite) ? "" : unite));
                    actualNumLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
