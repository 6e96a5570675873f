/*
 * Shows the product description: spec-parameter rows, then a divider, then the description images,
 * all in one nested vertical list. Each bind clears the inner adapter and rebuilds it from the
 * SkuInfo. Every image becomes a DescImageItem, which sizes itself to the screen width.
 */
package com.telbevik.malltoc;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

/**
 * desc: 描述信息, 包括规格参数和描述图片列表
 */
public class DetailListItem extends AbstractFlexibleItem implements AdapterItem {

    /**
     * Equal items must hold the same SkuInfo instance.
     */
    private SkuInfo detail;
    private AnalysisEventPage statsHelper;

    @Override
    public void bindViewHolder(FlexibleAdapter itemAdapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItem(itemAdapter, (DetailListHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter itemAdapter) {
        return createHolder(view, itemAdapter);
    }

    public DetailListItem(SkuInfo detail, AnalysisEventPage statsHelper) {
        this.detail = detail;
        this.statsHelper = statsHelper;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof DetailListItem)) {
            return false;
        }

        DetailListItem that = (DetailListItem) obj;
        // Reference comparison, as in the sibling items.
        return that.detail == this.detail;
    }

    @Override
    public int hashCode() {
        return detail.hashCode();
    }

    public void bindItem(FlexibleAdapter adapter, DetailListHolder holder, int position, List payloads) {
        holder.bindDetail(detail);
    }

    public DetailListHolder createHolder(View view, FlexibleAdapter adapter) {
        return new DetailListHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_goods_detail_desc;
    }

    // ------------------- classes ------------------- //
    /**
     * 描述信息
     */
    static class DetailListHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private LinearLayoutManager layoutManager;
        private FlexibleAdapter<IFlexible> adapter;

        /**
         * Layout manager, decoration and adapter are made once per holder; bindDetail only changes
         * the items.
         */
        DetailListHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rvDetail);
            layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // Turns off the inner list's nested scrolling so the outer page list handles
            // scrolling.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Calls only the default, so rows get no extra spacing.
                    super.getItemOffsets(outRect, view, parent, state);
                }
            });
            // Starts empty; bindDetail adds all the items.
            adapter = new FlexibleAdapter<>(null);
            recyclerView.setAdapter(adapter);
        }

        void bindDetail(SkuInfo detail) {
            // Clearing first means a recycled holder never keeps rows from an earlier SkuInfo.
            adapter.clear();
            if (null != detail.getSkuLevels() && detail.getSkuLevels().size() > 0) {
                for (int i = 0; i < detail.getSkuLevels().size(); i++) {
                    // The second argument is false only for the last level; with three levels the
                    // flags are true, true, false.
                    GoodsParamDelegate paramDelegate = new GoodsParamDelegate(detail.getSkuLevels().get(i), i != detail.getSkuLevels().size() - 1);
                    adapter.addItem(paramDelegate);
                }
                // The divider is added only when at least one parameter row exists.
                adapter.addItem(new GoodsDetailDividerItem());
            }

            // Requires getSkuImageDesc() and its image list to be non-null; an empty list simply
            // adds no images.
            for (String imgUrl : detail.getSkuImageDesc().getImages()) {
                ListSection.SectionItem item = new ListSection.SectionItem();
                // A square 375dp seed: DescImageItem.adjustHeight gives screen width × w / w, so
                // each image starts as a square as wide as the screen until its real size is
                // known.
                item.setWidth(AppUtils.dp2px(this.recyclerView.getContext(), 375));
                item.setHeight(item.getWidth());
                item.setContent(imgUrl);
                // No stats helper is passed for images inside the description.
                DescImageItem imageItem = new DescImageItem(item, null);
                adapter.addItem(imageItem);
            }

            // One full refresh after all the adds.
            adapter.notifyDataSetChanged();
        }
    }
}
