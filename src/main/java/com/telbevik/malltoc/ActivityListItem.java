/*
 * Builds the goods-detail row that lists promotion activities as a nested vertical list. The item
 * holds the activity list, and the click listener is passed down to every inner row. Its holder
 * sets up the inner RecyclerView, divider and adapter once, when it is created. Each bind then
 * flattens every activity's tag-text lines into CommodityNameItem rows and swaps them into that
 * adapter in one call.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

/**
 * desc:  活动列表
 */
public class ActivityListItem extends AbstractFlexibleItem implements AdapterItem {

    /**
     * Source data for the inner list; equals compares this exact list instance.
     */
    private List<GoodsDetailResponse.ActivityItem> activities;
    private ActivityClickListener listener;
    private AnalysisEventPage statsHelper;

    @Override
    public void bindViewHolder(FlexibleAdapter itemAdapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItem(itemAdapter, (ActivityListHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter itemAdapter) {
        return createHolder(view, itemAdapter);
    }

    /**
     * The listener is not called here; it is handed to each CommodityNameItem built in bind.
     */
    public ActivityListItem(List<GoodsDetailResponse.ActivityItem> activities, AnalysisEventPage statsHelper, ActivityClickListener listener) {
        this.activities = activities;
        this.statsHelper = statsHelper;
        this.listener = listener;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ActivityListItem)) {
            return false;
        }

        ActivityListItem that = (ActivityListItem) obj;
        // Equal only when both items hold the same list object, so a new list with the same
        // contents counts as a different item.
        return that.activities == this.activities;
    }

    @Override
    public int hashCode() {
        // Hashes the list contents; equal items share one list, so their hashes always match. A
        // null list throws here.
        return activities.hashCode();
    }

    /**
     * Delegates to the holder; adapter, position and payloads are not used.
     */
    public void bindItem(FlexibleAdapter<IFlexible> adapter, ActivityListHolder holder, int position, List<Object> payloads) {
        holder.bind(this.activities, listener);
    }

    public ActivityListHolder createHolder(View view, FlexibleAdapter adapter) {
        return new ActivityListHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_goods_detail_activity_list;
    }

    // ---------------------- classes ---------------------- //
    /**
     * 活动点击监听
     */
    public interface ActivityClickListener {
        void onActivityClick(View view, GoodsDetailResponse.ActivityItem item);
    }

    /**
     * 活动 list Item
     */
    static class ActivityListHolder extends RecyclerView.ViewHolder {
        ConstraintLayout root;
        TextView title;
        RecyclerView recyclerView;
        LinearLayoutManager layoutManager;
        FlexibleAdapter<IFlexible> adapter;

        /**
         * View lookup, layout manager, divider and adapter are all set up here once per holder, so
         * rebinding only has to replace data.
         */
        ActivityListHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.cl);
            title = itemView.findViewById(R.id.tvTitle);
            recyclerView = itemView.findViewById(R.id.rv);
            layoutManager = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // Turns off the inner list's own nested scrolling so it does not take scroll gestures
            // from the page's list.
            recyclerView.setNestedScrollingEnabled(false);

            DividerItemDecoration dividerDecoration = new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL);
            // Uses the 15dp divider drawable between inner rows instead of the default list
            // divider.
            dividerDecoration.setDrawable(recyclerView.getContext().getResources().getDrawable(R.drawable.divider_15dp));
            recyclerView.addItemDecoration(dividerDecoration);

            // A single inner adapter lives for the life of the holder; bind fills it with
            // updateDataSet.
            adapter = new ItemAdapter(null);

            recyclerView.setAdapter(adapter);
        }

        /**
         * Builds one row per non-null tag-text line across all activities. For activity A with
         * lines a0, a1 and activity B with line b0, the flags (showMore, showTag) are a0 (true,
         * true), a1 (false, false), b0 (false, true).
         */
        void bind(List<GoodsDetailResponse.ActivityItem> activities, ActivityClickListener listener) {
            // Only the first line of the first activity gets the "more" indicator.
            boolean firstActivity = true;
            List<IFlexible> items = new LinkedList<>();
            for (GoodsDetailResponse.ActivityItem activity : activities) {
                List<List<PromotionInfo.TagText>> items2 = activity.getItems();
                if (null != items2) {
                    for (int i = 0, items2Size = items2.size(); i < items2Size; i++) {
                        List<PromotionInfo.TagText> item = items2.get(i);
                        if (null != item) {
                            // Each line is turned into styled text with the #333333 colour;
                            // showTag is true only on an activity's first line.
                            items.add(new CommodityNameItem(activity, SpannableTextBuilder.buildSpannableList(item, ContextCompat.getColor(this.recyclerView.getContext(), R.color.color_333333)), firstActivity && i == 0, i == 0, listener));
                        }
                    }
                }
                // Cleared after the first activity even if its items were null, so in that case no
                // row shows the "more" indicator.
                firstActivity = false;
            }
            // Replaces the whole inner data set with the freshly built rows.
            adapter.updateDataSet(items);
        }
    }
}
