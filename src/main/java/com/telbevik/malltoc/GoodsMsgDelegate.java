/*
 * Renders one list row from a ShareInfoParam: a title, a pair of price texts and a row of tags,
 * one tag per string in the share image list. FlexibleAdapter calls createViewHolder, which builds
 * a MsgViewHolder caching the four views, and then bindViewHolder, which casts the holder and
 * fills it. Equality is by identity of the wrapped ShareInfoParam, so two delegates built from the
 * same object count as the same item.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

public class GoodsMsgDelegate extends AbstractFlexibleItem implements AdapterItem {
    private ShareInfoParam msgInfo;
    private AnalysisEventPage goodsOption;

    // Untyped entry points forwarding to the typed holder methods
    @Override
    public void bindViewHolder(FlexibleAdapter itemAdapter, RecyclerView.ViewHolder holder, int pos, List payloads) {
        bindItem(itemAdapter, (MsgViewHolder) holder, pos, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, FlexibleAdapter itemAdapter) {
        return createHolder(v, itemAdapter);
    }

    public GoodsMsgDelegate(ShareInfoParam msgInfo, AnalysisEventPage page) {
        this.msgInfo = msgInfo;
        this.goodsOption = page;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_goods_detail_msg;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equal only when both wrap the same msgInfo instance. hashCode dereferences msgInfo, so
        // msgInfo must be non-null.
        return !(obj instanceof GoodsMsgDelegate) ? false : ((GoodsMsgDelegate) obj).msgInfo == this.msgInfo;
    }

    @Override
    public int hashCode() {
        return msgInfo.hashCode();
    }

    public void bindItem(FlexibleAdapter itemAdapter, MsgViewHolder holder, int pos, List payloads) {
        holder.titleView.setText(msgInfo.getShareTitle());
        // The share description and link are the two values passed to bindPrice for the promotion
        // and original price views.
        ViewHelper.bindPrice(holder.promotionView, holder.originalPriceView, msgInfo.getShareDesc(), msgInfo.getShareLink());
        // Holders are reused, so old tags are cleared before new ones are added. Otherwise
        // every bind would append another full set, and a row without tags would keep old ones.
        holder.tagsLayout.removeAllViews();
        // A null or empty list leaves the layout empty. Otherwise each string gets a new
        // DefaultTagItem whose view is added before the item is bound.
        if (msgInfo.getShareImages() != null && msgInfo.getShareImages().size() > 0) {
            Iterator<String> iterator = msgInfo.getShareImages().iterator();
            while (iterator.hasNext()) {
                DefaultTagItem item = new DefaultTagItem(holder.tagsLayout.getContext(), holder.tagsLayout);
                holder.tagsLayout.addView(item.getView());
                item.bind(iterator.next());
            }
        }
    }

    public MsgViewHolder createHolder(View v, FlexibleAdapter itemAdapter) {
        return new MsgViewHolder(v);
    }

    /**
     * Looks up the views once per holder, so each bind only sets content.
     */
    static class MsgViewHolder extends RecyclerView.ViewHolder {
        private TextView promotionView;
        private TextView originalPriceView;
        private TextView titleView;
        private LinearLayout tagsLayout;

        MsgViewHolder(View itemView) {
            super(itemView);
            promotionView = (TextView) itemView.findViewById(R.id.tvPromotion);
            originalPriceView = (TextView) itemView.findViewById(R.id.tvOriginal);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            tagsLayout = (LinearLayout) itemView.findViewById(R.id.llTags);
        }
    }
}
