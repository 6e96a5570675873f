/*
 * Displays one gift cell inside a promotion stage. bindViewHolder loads the image with Glide,
 * fills in name and quantity, toggles a mask and status label by status, and wires a tap to the
 * goods detail page when the gift has an id. GiftHolder only looks up its child views, once; all
 * per-gift state comes from giftInfo on each bind.
 */
package com.telbevik.malltoc;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class GiftItem extends BaseBindingItem<GiftItem.GiftHolder> {

    private PromotionInfo.GiftItem giftInfo;
    private RequestOptions requestOptions;

    public GiftItem(PromotionInfo.GiftItem giftData) {
        giftInfo = giftData;
        // The same shape drawable serves as the placeholder while loading and as the error image
        // when the load fails.
        requestOptions = new RequestOptions().placeholder(R.drawable.shape_f6f6f6).error(R.drawable.shape_f6f6f6);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GiftItem)) {
            return false;
        }
        // Equal only when both items wrap the same GiftItem instance.
        return ((GiftItem) obj).giftInfo == giftInfo;
    }

    @Override
    public int hashCode() {
        return giftInfo.hashCode();
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, GiftHolder holder, int position, List payloads) {

        Glide.with(holder.container.getContext())
                .load(giftInfo.getImg())
                .apply(requestOptions)
                .into(holder.giftImage);
        holder.nameText.setText(giftInfo.getName());
        // Quantity is prefixed with x, so a num of 3 shows as x3.
        holder.numText.setText("x" + giftInfo.getNum());
        // status:1蒙层隐藏
        if (giftInfo.getStatus() == 1) {
            holder.maskView.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
        } else {
            // Any status other than 1, such as 0 or 2, shows both the mask and the status label.
            holder.maskView.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(giftInfo.getId())) {
            holder.container.setOnClickListener(view -> openGoodsDetail(holder, view));
        } else {
            // Cleared rather than left alone because the holder is recycled and could still carry
            // a listener from a gift that had an id.
            holder.container.setOnClickListener(null);
        }
    }

    private void openGoodsDetail(GiftHolder holder, View v) {
        Router.open(holder.container.getContext(), "mall2c:///GOODS_DETAIL")
                .withParam("id", giftInfo.getId())
                .navigate();
    }

    @Override
    public GiftHolder createViewHolder(View view, ItemAdapter adapter) {
        return new GiftHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_gift;
    }

    static class GiftHolder extends RecyclerView.ViewHolder {

        ConstraintLayout container;
        ImageView giftImage;
        TextView nameText;
        TextView numText;
        View maskView;
        TextView statusText;

        GiftHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cl);
            giftImage = itemView.findViewById(R.id.iv);
            nameText = itemView.findViewById(R.id.tvName);
            numText = itemView.findViewById(R.id.tvNum);
            maskView = itemView.findViewById(R.id.viewMask);
            statusText = itemView.findViewById(R.id.tvStatus);
        }
    }
}
