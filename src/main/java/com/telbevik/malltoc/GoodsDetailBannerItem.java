/*
 * Shows the product's image carousel and opens a full-screen viewer when an image is tapped.
 * Binding gives the carousel a new BannerViewCreator and the URL list, turns looping off for a
 * single image, and sets the tap handler. A tap sends an analytics event with the image position,
 * then shows one cached popup, which clears itself through the clearDialog callback.
 */
package com.telbevik.malltoc;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.widget.scrollbanner.ScrollControlBanner;

import java.util.List;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * 商品详情轮播图 Item
 */
public class GoodsDetailBannerItem extends AbstractFlexibleItem implements AdapterItem {
    /**
     * Kept across taps and set back to null by the popup's callback, so at most one viewer exists
     * for this item at a time.
     */
    private ImageViewerPopup dialog;

    private List<String> imageUrls;
    private AnalysisEventPage statsHelper;

    public GoodsDetailBannerItem(List<String> imageUrls, AnalysisEventPage statsHelper) {
        this.imageUrls = imageUrls;
        this.statsHelper = statsHelper;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof GoodsDetailBannerItem)) {
            return false;
        }

        GoodsDetailBannerItem that = (GoodsDetailBannerItem) obj;
        // Equal only when both items hold the same URL list instance.
        return that.imageUrls == this.imageUrls;
    }

    @Override
    public int hashCode() {
        return imageUrls.hashCode();
    }

    public void bindItem(FlexibleAdapter adapter, BannerHolder holder, int position, List payloads) {
        holder.banner.setPages(new BannerViewCreator(holder.banner.getContext()), this.imageUrls);
        // Looping is turned off here only when there is exactly one image.
        if (imageUrls.size() == 1) {
            holder.banner.setCanLoop(false);
        }
        holder.banner.setOnItemClickListener(position1 -> openImage(holder, position1));
    }

    private void openImage(BannerHolder holder, int position1) {
        Analytics.view(holder.banner)
                .setTag("在商品详情点击点击商品图片")
                .setParams(new AnalysisParams().put("image_pos", position1))
                .send();
        // The popup is built with the position of the tap that creates it; later taps reuse it
        // while it exists, so they do not change its start image.
        if (null == dialog) {
            dialog = new ImageViewerPopup(holder.banner.getContext(), imageUrls,
                    position1, this::clearDialog);
        }
        // Prevents showing the popup again while it is already on screen.
        if (!dialog.isShowing()) {
            dialog.showAtLocation(holder.banner, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Passed to the popup as its callback, so the next tap builds a new viewer at the tapped
     * position.
     */
    private void clearDialog() {
        this.dialog = null;
    }

    public BannerHolder createHolder(View view, FlexibleAdapter adapter) {
        return new BannerHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_goods_detail_banner;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter itemAdapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItem(itemAdapter, (BannerHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter itemAdapter) {
        return (RecyclerView.ViewHolder)createHolder(view, itemAdapter);
    }

    // ------------------ holder ------------------ //
    /**
     * BANNER
     */
    static class BannerHolder extends RecyclerView.ViewHolder {
        ScrollControlBanner<String> banner;

        BannerHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.scrollBanner);
            // Carousel setup is done once per holder: manual paging on, indicator dots shown and
            // centred, with no custom indicator images.
            banner.setManualPageable(true);
            banner.setPointViewVisible(true);
            banner.setPageIndicator((int[]) null);
            banner.setPageIndicatorAlign(ScrollControlBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        }
    }
}
