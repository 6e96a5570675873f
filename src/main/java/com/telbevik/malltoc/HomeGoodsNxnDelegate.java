/*
 * Renders a goods section as a grid of two or three columns, chosen by the section type. Unlike
 * the other delegates, the holder receives the section in its constructor and binds it there once,
 * and bindViewHolder does nothing. A random view type per delegate instance goes with this, so a
 * holder showing one section is not reused in place of another. Binding times are logged at
 * verbose level.
 */
package com.telbevik.malltoc;

import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Random;

public class HomeGoodsNxnDelegate extends BaseBindingItem {

    private GoodsSection data;
    private String goodsSource;
    private AnalysisEventPage agent;
    /**
     * Drawn once in the constructor, so the same instance always reports the same view type.
     */
    private int randomId;

    public HomeGoodsNxnDelegate(GoodsSection data, String goodsSource, AnalysisEventPage agent) {
        this.data = data;
        this.goodsSource = goodsSource;
        this.agent = agent;
        randomId = new Random().nextInt();
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolder((ItemAdapter<AdapterItem>) adapter, (GoodsNxnViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, ItemAdapter adapter) {
        return createHolder(view, adapter);
    }

    /**
     * Equality is by identity of the wrapped section; hashCode uses the section's hash.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HomeGoodsNxnDelegate)) return false;
        HomeGoodsNxnDelegate that = (HomeGoodsNxnDelegate) other;
        return that.data == data;
    }

    @Override
    public int getItemViewType() {
        return randomId;
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    public void bindViewHolder(ItemAdapter<AdapterItem> adapter, final GoodsNxnViewHolder holder, int position, List<Object> payloads) {
        // Binding is done in the view holder's constructor.
    }

    /**
     * Passes this delegate's section, source and page into the holder, where all binding happens.
     */
    public GoodsNxnViewHolder createHolder(View view, ItemAdapter adapter) {
        return new GoodsNxnViewHolder(view, data, goodsSource, agent);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_home_item_goods_nxn;
    }

    static class GoodsNxnViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout container;
        RecyclerView goodsList;
        GridLayoutManager gridLayoutManager;
        ItemAdapter<AdapterItem> goodsAdapter;
        GridSpacingItemDecoration spacingDecoration;
        GoodsSection data;

        GoodsNxnViewHolder(View view, GoodsSection data, String goodsSource, AnalysisEventPage agent) {
            super(view);
            long startInit = System.currentTimeMillis();
            this.data = data;

            container = view.findViewById(R.id.cl);
            goodsList = view.findViewById(R.id.rvGoods);
            // Starts with one column; bindGoods sets the real span count.
            gridLayoutManager = new GridLayoutManager(goodsList.getContext(), 1);
            goodsList.setLayoutManager(gridLayoutManager);

            goodsAdapter = new ItemAdapter<>(null);
            goodsList.setAdapter(goodsAdapter);
            goodsList.setNestedScrollingEnabled(false);
            spacingDecoration = new GridSpacingItemDecoration();
            goodsList.addItemDecoration(spacingDecoration);

            long endInit = System.currentTimeMillis();
            AppLogger.logVerbose("TimeConsume", "init" + (endInit - startInit));

            if (data.getStyle() != null) {
                ViewBinder.bindStyle(container, data.getStyle());
            }

            bindGoods(data, goodsSource, agent);
        }


        void bindGoods(GoodsSection goodsSection, String goodsSource, AnalysisEventPage agent) {
            long startBind = System.currentTimeMillis();
            // A null or empty goods list leaves the grid as it was and only logs the time.
            if (goodsSection == null || goodsSection.getGoods() == null || goodsSection.getGoods().size() <= 0) {

            } else {
                int spanCount = 0;
                // Type 3 gives two columns and type 4 gives three; any other type keeps the grid's
                // current span count, while the spanCount passed to the decoration stays 0.
                if (3 == goodsSection.getType()) {

                    spanCount = 2;
                    gridLayoutManager.setSpanCount(spanCount);

                } else if (4 == goodsSection.getType()) {

                    spanCount = 3;
                    gridLayoutManager.setSpanCount(spanCount);
                }

                // getStyle() may be null here, as in the constructor; without a style there is no spacing.
                // Example: 10dp at density 3 is 30px, split into 15px right and 15px bottom
                // offsets.
                int spacing = goodsSection.getStyle() != null
                        ? AppUtils.dpToPx(goodsList.getContext(), goodsSection.getStyle().getItemSpace()) : 0;
                // Neighbouring cells end up half the item space apart, because each cell gets only
                // a right and a bottom offset and no left or top one.
                int hSpacing = spacing / 2;
                int vSpacing = spacing / 2;
                // Right padding is 15dp minus the right offset each cell gets, so the last column
                // still ends 15dp from the edge. Example: 15dp at density 3 is 45px; with hSpacing
                // 15px the padding is 30px, and the cell's offset brings it back to 45px.
                goodsList.setPadding(AppUtils.dpToPx(goodsList.getContext(), 15), 0, AppUtils.dpToPx(goodsList.getContext(), 15) - hSpacing, 0);
                // Arguments are spanCount, item count, left 0, top 0, right hSpacing, bottom
                // vSpacing, three zero extras and a last-row bottom of 0, so the final row has no
                // bottom gap.
                spacingDecoration.setConfig(spanCount, goodsSection.getGoods().size(), 0, 0, hSpacing, vSpacing, 0, 0, 0, 0);

                // Clearing keeps items from a previous bind out; each good gets a white background
                // and no width option here.
                goodsAdapter.clear();

                for (int i = 0; i < goodsSection.getGoods().size(); ++i) {
                    goodsAdapter.addItem(new GoodsNxnItem(goodsSection.getGoods().get(i),
                            new GoodsItemOption.Builder()
                                    .setBackgroundColor(Color.WHITE)
                                    .build(), goodsSource, agent));
                }
                goodsAdapter.notifyDataSetChanged();
            }
            long endBind = System.currentTimeMillis();
            AppLogger.logVerbose("TimeConsume", "bind" + (endBind - startBind));

        }
    }

}
