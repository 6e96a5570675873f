/*
 * One line of one promotion activity inside the activity list, showing styled text, an optional
 * type tag and an optional "more" arrow. ActivityListItem.ActivityListHolder builds these items
 * with the flags worked out there. Binding sets the visibility of the arrow and the tag, fills in
 * the text, and wires a debounced click that reports the activity to the shared listener.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

/**
 * desc: 活动item
 */
public final class CommodityNameItem extends AbstractFlexibleItem implements AdapterItem {

    @Override
    public void bindViewHolder(FlexibleAdapter itemAdapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItem(itemAdapter, (ContainerViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter itemAdapter) {
        return (RecyclerView.ViewHolder)createHolder(view, itemAdapter);
    }

    /**
     * The owning activity; it supplies the tag text and is the value passed to the listener on
     * click.
     */
    private final GoodsDetailResponse.ActivityItem info;
    private final CharSequence content;
    /**
     * True only for the first line of the first activity in the list.
     */
    private final boolean showMore;
    /**
     * True for the first line of each activity.
     */
    private final boolean showTag;

    public final GoodsDetailResponse.ActivityItem getInfo() {
        return this.info;
    }

    public final ActivityListItem.ActivityClickListener getListener() {
        return this.listener;
    }

    private final ActivityListItem.ActivityClickListener listener;

    public CommodityNameItem(GoodsDetailResponse.ActivityItem info, CharSequence content, boolean showMore, boolean showTag, ActivityListItem.ActivityClickListener listener) {
        this.info = info;
        this.content = content;
        this.showMore = showMore;
        this.showTag = showTag;
        this.listener = listener;
    }

    public void bindItem(FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>> adapter, ContainerViewHolder holder, int position, List<Object> payloads) {
        // Both branches set visibility explicitly, because recycled holders keep the state of
        // their last bind.
        if (showMore) {
            ImageView ivMore = (ImageView) holder._$_findCachedViewById(R.id.ivMore);
            ivMore.setVisibility(View.VISIBLE);
        } else {
            ImageView ivMore = (ImageView) holder._$_findCachedViewById(R.id.ivMore);
            ivMore.setVisibility(View.GONE);
        }
        if (showTag) {
            TextView tvTypeTag = (TextView) holder._$_findCachedViewById(R.id.tvTypeTag);
            tvTypeTag.setText(info.getTypeTag());
            TextView tvTypeTag2 = (TextView) holder._$_findCachedViewById(R.id.tvTypeTag);
            tvTypeTag2.setVisibility(View.VISIBLE);
        } else {
            TextView tvTypeTag = (TextView) holder._$_findCachedViewById(R.id.tvTypeTag);
            tvTypeTag.setText("");
            TextView tvTypeTag2 = (TextView) holder._$_findCachedViewById(R.id.tvTypeTag);
            tvTypeTag2.setVisibility(View.INVISIBLE);
        }
        TextView tvName = (TextView) holder._$_findCachedViewById(R.id.tvName);
        tvName.setText(content);
        // A new debounced listener is attached on every bind and replaces any earlier one on the
        // recycled view.
        holder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // Goes through the getters, so a null listener throws at click time.
                getListener().onActivityClick(v, getInfo());
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.holder_commoditydetail_activity_item_layout;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal items hash alike.
        return Objects.hash(info, content);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof CommodityNameItem) {
            CommodityNameItem that = (CommodityNameItem) other;
            // Value equality on activity and text; the two flags and the listener are ignored.
            return Objects.equals(that.info, this.info) && Objects.equals(that.content, this.content);
        }

        return false;
    }

    public ContainerViewHolder createHolder(View view, FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>> adapter) {
        // The cast needs the hosting adapter to be an ItemAdapter, which ActivityListHolder uses;
        // any other adapter throws ClassCastException.
        return new ContainerViewHolder(view, (ItemAdapter<?>) adapter, false);
    }
}
