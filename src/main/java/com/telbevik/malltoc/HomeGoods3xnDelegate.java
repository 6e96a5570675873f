/*
 * Renders a goods section as a horizontally scrolling row. The delegate keeps the section, the
 * source string and the tracking page. Each bind applies the section style to the container and
 * then rebuilds the row's inner adapter with one GoodsNxnItem per good, so a recycled holder
 * always shows the current section.
 */
package com.telbevik.malltoc;

import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class HomeGoods3xnDelegate extends BaseBindingItem {

    private GoodsSection data;
    private String goodsSource;
    private AnalysisEventPage agent;

    public HomeGoods3xnDelegate(GoodsSection data, String goodsSource, AnalysisEventPage agent) {
        this.data = data;
        this.goodsSource = goodsSource;
        this.agent = agent;
    }


    /**
     * Generic entry point from the adapter; it casts to the typed overload, so the holder must be
     * one made by createHolder.
     */
    @Override
    public void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolder((ItemAdapter<AdapterItem>) adapter, (Goods3xnViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, ItemAdapter adapter) {
        return createHolder(view, adapter);
    }


    /**
     * Two delegates are equal only when they wrap the same section instance, not an equal copy;
     * hashCode uses that section's own hash, which stays consistent with this.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HomeGoods3xnDelegate)) return false;
        HomeGoods3xnDelegate that = (HomeGoods3xnDelegate) other;
        return that.data == data;
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    public void bindViewHolder(ItemAdapter<AdapterItem> adapter, final Goods3xnViewHolder holder, int position, List<Object> payloads) {

        if (data.getStyle() != null) {
            ViewBinder.bindStyle(holder.container, data.getStyle());
        }

        holder.bindGoods(data, goodsSource, agent);
    }

    public Goods3xnViewHolder createHolder(View view, ItemAdapter adapter) {
        return new Goods3xnViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_home_item_goods_3xn;
    }

    /**
     * Built once per inflated row; the layout manager, divider and inner adapter set up here are
     * reused by every later bindGoods call.
     */
    static class Goods3xnViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout container;
        RecyclerView goodsList;
        LinearLayoutManager goodsLayoutManager;
        ItemAdapter<AdapterItem> goodsAdapter;

        Goods3xnViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.cl);
            goodsList = view.findViewById(R.id.rvGoods);
            goodsLayoutManager = new LinearLayoutManager(goodsList.getContext(), RecyclerView.HORIZONTAL, false);
            goodsList.setLayoutManager(goodsLayoutManager);
            // Nested scrolling is off so the horizontal inner list does not pass its scrolls to
            // the scrolling parent.
            goodsList.setNestedScrollingEnabled(false);
            DividerItemDecoration divider = new DividerItemDecoration(goodsList.getContext(), RecyclerView.HORIZONTAL);
            divider.setDrawable(goodsList.getContext().getResources().getDrawable(R.drawable.divider_15dp));
            goodsList.addItemDecoration(divider);

            // Contents are filled only by bindGoods.
            goodsAdapter = new ItemAdapter<>(null);
            goodsList.setAdapter(goodsAdapter);

        }

        void bindGoods(GoodsSection goodsSection, String goodsSource, AnalysisEventPage agent) {

            // Clearing first keeps an earlier section's goods out of a reused holder; every good
            // gets the same fixed width option and a white background.
            goodsAdapter.clear();
            for (int i = 0; i < goodsSection.getGoods().size(); ++i) {
                goodsAdapter.addItem(new GoodsNxnItem(goodsSection.getGoods().get(i), new GoodsItemOption.Builder()
                        .setWidth(97)
                        .setBackgroundColor(Color.WHITE)
                        .build(), goodsSource, agent));
            }
            // A full data-set notification is used because the whole list was replaced.
            goodsAdapter.notifyDataSetChanged();
        }
    }

}
