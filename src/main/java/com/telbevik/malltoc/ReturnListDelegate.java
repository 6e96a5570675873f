/*
 * List row for one entry of the paged return list: goods image, name, spec and status text, plus a
 * detail button that reports the row's return id to an OnReturnIdClickListener. Unlike the other
 * delegates, bindViewHolder writes straight into the holder's views instead of calling a bind
 * method on the holder. The color of the status text is chosen from the numeric status on every
 * bind.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class ReturnListDelegate extends BaseBindingItem<ReturnListDelegate.ReturnListHolder> {

    private Context context;
    private ReturnListResponse.ReturnListItem item;
    private OnReturnIdClickListener listener;

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, ReturnListHolder holder, int position, List<Object> payloads)
    {
        // With a null item no views are written, but the detail button is still wired below.
        if (item != null) {
            // 显示图片
            if (!TextUtils.isEmpty(item.getSsuImg())) {
                Glide.with(context)
                        .load(item.getSsuImg())
                        .placeholder(
                                R.drawable.sobot_default_pic).error(R.drawable.sobot_default_pic)
                        .into(holder.image);
            }

            holder.goodsName.setText(TextUtils.isEmpty(item.getSsuName()) ? "" : item.getSsuName());

            holder.weight.setText(TextUtils.isEmpty(item.getFormat()) ? "" : item.getFormat());

            holder.status.setText(TextUtils.isEmpty(item.getStatusName()) ? "" : item.getStatusName());
            // Both branches set a color because holders are reused; setting only the highlight
            // color would leave it on rows bound later.
            if (item.getStatus() == 3) { // 状态为3时字体颜色为红色，其余状态为深色字体
                holder.status.setTextColor(context.getResources().getColor(R.color.color_FF5555));
            } else {
                holder.status.setTextColor(context.getResources().getColor(R.color.color_333333));
            }

        }

        // The listener points at this delegate's onDetailClick, so a click reports the item most
        // recently bound to the holder.
        holder.detailButton.setOnClickListener(this::onDetailClick);
    }

    /**
     * Does nothing when no listener was given or when the return id is null or empty.
     */
    private void onDetailClick(View v) {
        if (listener != null && !TextUtils.isEmpty(item.getReturnId())) {
            listener.onReturnIdClick(item.getReturnId());
        }
    }

    @Override
    public ReturnListHolder createViewHolder(View v, ItemAdapter adapter) {
        return new ReturnListHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_after_market_list;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int hashCode() {
        return item.hashCode();
    }

    class ReturnListHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView goodsName;
        TextView weight;
        TextView status;

        TextView detailButton;
        ReturnListHolder(View v) {
            super(v);
            image = v.findViewById(R.id.img);
            goodsName = v.findViewById(R.id.goods_name);
            weight = v.findViewById(R.id.weighet);
            status = v.findViewById(R.id.status);
            detailButton = v.findViewById(R.id.find_detail);
        }
    }

    public ReturnListDelegate(Context context, ReturnListResponse.ReturnListItem item, OnReturnIdClickListener listener) {
        this.context = context;
        this.item = item;
        this.listener = listener;
    }
}
