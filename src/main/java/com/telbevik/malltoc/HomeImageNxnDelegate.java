/*
 * Shows a section's images in one row, one column per item, inside a nested grid. Binding applies
 * the style and sets the grid's height from the first item's aspect ratio and the computed column
 * width. It then has the holder rebuild the inner adapter with one HomeImageDelegate per item, so
 * each cell handles its own loading and clicks.
 */
package com.telbevik.malltoc;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class HomeImageNxnDelegate extends BaseBindingItem {

    private ListSection data;
    private AnalysisEventPage agent;

    public HomeImageNxnDelegate(ListSection data, AnalysisEventPage agent) {
        this.data = data;
        this.agent = agent;
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolder((ItemAdapter<AdapterItem>) adapter, (ImageNxnViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, ItemAdapter adapter) {
        return createHolder(view, adapter);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HomeImageNxnDelegate)) return false;
        HomeImageNxnDelegate that = (HomeImageNxnDelegate) other;
        return that.data == data;
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }


    public void bindViewHolder(ItemAdapter<AdapterItem> adapter, final ImageNxnViewHolder holder, int position, List payloads) {

        if (data.getStyle() != null) {
            ViewBinder.bindStyle(holder.container, data.getStyle());
        }

        // measureHeight stays 0 without a style or when the first item's width is not positive,
        // and then the fixed 110dp height is used.
        int measureHeight = 0;
        if (data.getItems() != null && data.getItems().size() > 0) {
            List<ListSection.SectionItem> items = data.getItems();
            ListSection.SectionItem item = items.get(0);
            int width = AppUtils.getScreenWidth(holder.container.getContext());
            int spacingToElements = 0;
            int paddingHorizontal = 0;
            int spacingBetweenElements = 0;
            if (data.getStyle() != null) {
                // Each side of a gap gets a quarter of the item space, so n items have n − 1 gaps
                // of half the item space each.
                spacingToElements = AppUtils.dpToPx(holder.container.getContext(), data.getStyle().getItemSpace()) / 4;

                paddingHorizontal = AppUtils.dpToPx(holder.container.getContext(), data.getStyle().getPaddingStart())
                        + AppUtils.dpToPx(holder.container.getContext(), data.getStyle().getPaddingStart());

                spacingBetweenElements = 2 * spacingToElements * (items.size() - 1);
                // Column width is what remains after both start paddings and the gaps, split
                // evenly. Example: a 1080px screen, 30px padding per side, a 24px item space and 3
                // items give spacingToElements 6, gaps of 2 × 6 × 2 = 24 and width (1080 − 60 −
                // 24) / 3 = 332; a 300 wide, 200 high first item then gives 221.
                width = (width - paddingHorizontal - spacingBetweenElements) / items.size();
                if (item.getWidth() > 0) {
                    measureHeight = width * item.getHeight() / item.getWidth();
                }
            }

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.imageList.getLayoutParams();

            if (measureHeight > 0) {
                layoutParams.height = measureHeight;
            } else {
                layoutParams.height = AppUtils.dpToPx(holder.imageList.getContext(), 110);
            }
            holder.imageList.setLayoutParams(layoutParams);
        }

        // Called even when there are no items, so the holder can clear the old images.
        holder.bindImages(this.data, agent);
    }


    public ImageNxnViewHolder createHolder(View view, ItemAdapter adapter) {
        return new ImageNxnViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_home_item_image_nxn;
    }

    static class ImageNxnViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout container;
        RecyclerView imageList;
        GridLayoutManager gridLayoutManager;
        ItemAdapter<AdapterItem> imageAdapter;
        ImageSpacingDecoration spacingDecoration;


        /**
         * Made once per inflated row; the layout manager, adapter and decoration set here are
         * reused by every bindImages call.
         */
        ImageNxnViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.cl);
            imageList = view.findViewById(R.id.rvImages);
            gridLayoutManager = new GridLayoutManager(imageList.getContext(), 1);
            imageList.setLayoutManager(gridLayoutManager);

            imageList.setNestedScrollingEnabled(false);
            imageAdapter = new ItemAdapter<>(null);
            imageList.setAdapter(imageAdapter);
            spacingDecoration = new ImageSpacingDecoration();
            imageList.addItemDecoration(spacingDecoration);

        }

        void bindImages(ListSection listSection, AnalysisEventPage agent) {
            // Null or empty items clear the previous images.
            if (listSection == null || listSection.getItems() == null || listSection.getItems().size() <= 0) {
                imageAdapter.clear();
                imageAdapter.notifyDataSetChanged();
            } else {

                // With no style the spacing is 0.
                int spacing = listSection.getStyle() != null
                        ? AppUtils.dpToPx(imageList.getContext(), listSection.getStyle().getItemSpace()) : 0;
                int vSpacing = spacing / 2;
                // Receives the item count and half the item space as its first and fourth
                // arguments; the rest are 0.
                spacingDecoration.setConfig(listSection.getItems().size(), 0, 0, vSpacing, 0, 0, 0, 0, 0);

                // The span count equals the item count, so all items share a single row.
                gridLayoutManager.setSpanCount(listSection.getItems().size());

                // Clearing before refilling drops the previous section's cells from a reused
                // holder.
                imageAdapter.clear();

                for (int i = 0; i < listSection.getItems().size(); ++i) {
                    imageAdapter.addItem(new HomeImageDelegate(listSection.getItems().get(i), agent));
                }
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

}
