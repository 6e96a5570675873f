/*
 * Shows a GoodsSection as a horizontally scrolling row of goods cards inside one list item.
 * createHolder builds a SimilarViewHolder with a nested RecyclerView and FlexibleAdapter, and
 * attaches a tracking callback that adds a fixed label to event tags. bindItem applies the
 * section's style when one is present, then refills the nested adapter with one GoodsNxnItem per
 * goods entry. Equality compares the section by reference, and hashCode requires it to be
 * non-null.
 */
package com.telbevik.malltoc;

import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import androidx.recyclerview.widget.DividerItemDecoration;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

public class SimilarGoodsDelegate extends AbstractFlexibleItem implements AdapterItem {
    private GoodsSection similar;
    private String channel;
    private AnalysisEventPage goodsOption;

    // Untyped entry points forwarding to the typed holder methods
    @Override
    public void bindViewHolder(FlexibleAdapter itemAdapter, RecyclerView.ViewHolder holder, int pos, List payloads) {
        bindItem(itemAdapter, (SimilarViewHolder) holder, pos, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, FlexibleAdapter itemAdapter) {
        return createHolder(v, itemAdapter);
    }

    public SimilarGoodsDelegate(GoodsSection similar, String channel, AnalysisEventPage page) {
        this.similar = similar;
        this.channel = channel;
        this.goodsOption = page;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_goods_detail_similar;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof SimilarGoodsDelegate) ? false : ((SimilarGoodsDelegate) obj).similar == this.similar;
    }

    @Override
    public int hashCode() {
        return similar.hashCode();
    }

    public void bindItem(FlexibleAdapter<IFlexible> itemAdapter, SimilarViewHolder holder, int pos, List<Object> payloads) {
        // ViewBinder styles the container before the goods are bound.
        if (similar.getStyle() != null) {
            ViewBinder.applyStyle(holder.container, similar.getStyle());
        }
        holder.bindSimilar(similar, channel, goodsOption);
    }

    public SimilarViewHolder createHolder(View v, FlexibleAdapter itemAdapter) {
        SimilarViewHolder holder = new SimilarViewHolder(v);
        // Set on each holder's root view, so every holder's events get the fixed label and a slash
        // before their existing tag.
        Analytics.getInstance().getViewTracker().setCallback(holder.itemView, new ViewEventCallback() {
            @Override
            public void onEventBuilt(ViewEventBuilder builder) {
                builder.setTag("商品详情相似推荐/" + builder.getTag());
            }
        });
        return holder;
    }

    static class SimilarViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout container;
        RecyclerView recyclerView;
        LinearLayoutManager layoutManager;
        FlexibleAdapter<IFlexible> adapter;

        SimilarViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cl);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv);
            layoutManager = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // Nested scrolling is off, so the inner horizontal list does not join the outer list's
            // nested scroll handling.
            recyclerView.setNestedScrollingEnabled(false);
            DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL);
            decoration.setDrawable(recyclerView.getContext().getResources().getDrawable(R.drawable.divider_15dp));
            recyclerView.addItemDecoration(decoration);
            // Empty at first; bindSimilar clears and refills it.
            adapter = new FlexibleAdapter<>(null);
            recyclerView.setAdapter(adapter);
        }

        void bindSimilar(GoodsSection section, String channel, AnalysisEventPage goodsOption) {
            adapter.clear();
            // getGoods must be non-null. Each card gets its own new option object, with a width
            // but no spacing set.
            for (int i = 0; i < section.getGoods().size(); i++) {
                // Each card is 97 wide. The background is opaque
                // white.
                adapter.addItem(new GoodsNxnItem(section.getGoods().get(i),
                        new GoodsItemOption.Builder()
                                .setWidth(97)
                                .setBackgroundColor(Color.WHITE)
                                .build(),
                        channel, goodsOption));
            }
            // A single full refresh after all items are added.
            adapter.notifyDataSetChanged();
        }
    }
}
