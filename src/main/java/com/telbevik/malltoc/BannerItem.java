/*
 * Shows one promotional banner image in the goods-detail list, sized from the banner's width and
 * height. Binding first sets the image height, then posts a Glide load into the view, then
 * attaches a click handler. A click reports two analytics events and routes through CmsRouter
 * using the banner's action and payload.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import com.bumptech.glide.RequestManager;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

public class BannerItem extends AbstractFlexibleItem implements AdapterItem {

    private ListSection.SectionItem banner;
    /**
     * Built once per item, with the same grey shape used as placeholder and error image.
     */
    private RequestOptions requestOptions;
    private RequestManager imageLoader;
    private AnalysisEventPage statsHelper;

    public BannerItem(ListSection.SectionItem banner, RequestManager requestManager, AnalysisEventPage statsHelper) {
        this.banner = banner;
        this.imageLoader = requestManager;
        this.statsHelper = statsHelper;
        // Placeholder and error use the same drawable, so a failed load looks like one that is
        // still loading.
        this.requestOptions = new RequestOptions()
                .error(R.drawable.shape_f6f6f6)
                .placeholder(R.drawable.shape_f6f6f6);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof BannerItem)) {
            return false;
        }

        BannerItem that = (BannerItem) obj;
        // Equal only when both items wrap the same banner instance.
        return that.banner == this.banner;
    }

    @Override
    public int hashCode() {
        return banner.hashCode();
    }

    public void bindItem(FlexibleAdapter adapter, BannerItemImageHolder holder, int position, List payloads) {
        // The height must be set before the load, so the image is laid out at its final size.
        adjustHeight(holder);
        // Posting queues the load on the view's message queue, so it runs after this bind returns.
        holder.image.post(() -> loadImage(holder));
        holder.image.setOnClickListener(this::onBannerClick);
    }

    private void loadImage(BannerItemImageHolder holder) {
        imageLoader.load(banner.getContent())
                .apply(requestOptions)
                .into(holder.image);
    }

    /**
     * Does nothing when the banner is null; otherwise it sends the click event, then the page exit
     * event with the banner's spm, and then navigates.
     */
    private void onBannerClick(View view) {
        if (null != banner) {
            Analytics.view(view)
                    .setTag("在商品详情点击点击banner")
                    .send();

            if (statsHelper != null) {
                // Requires getTickerInfo() to be non-null whenever a stats helper was supplied.
                statsHelper.exitBuilder().setSpm(banner.getTickerInfo().getSpm()).send();
            }

            CmsRouter.navigate(view.getContext(), banner.getAction(), banner.getPayload());
        }
    }

    /**
     * Height = screen width × banner height / banner width. With a 1080px screen and a 750×200
     * banner: 1080 × 200 / 750 = 288px. If the height is not positive, the result is 375dp
     * whatever the width.
     */
    private void adjustHeight(BannerItemImageHolder holder) {
        if (banner.getWidth() <= 0) {
            // 无具体宽高，按全屏处理
            banner.setWidth(AppUtils.dp2px(holder.image.getContext(), 375));
        }

        int height = banner.getHeight() > 0 ? (AppUtils.getScreenWidth(holder.image.getContext()) * banner.getHeight() / banner.getWidth())
                : AppUtils.dp2px(holder.image.getContext(), 375);
        // The cast needs the image's parent in the layout to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.image.getLayoutParams();
        layoutParams.height = height;
        holder.image.setLayoutParams(layoutParams);
    }

    public BannerItemImageHolder createHolder(View view, FlexibleAdapter adapter) {
        return new BannerItemImageHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_goods_detail_image;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter itemAdapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItem(itemAdapter, (BannerItemImageHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter itemAdapter) {
        // createHolder always returns a BannerItemImageHolder, so this cast always succeeds.
        return (RecyclerView.ViewHolder)createHolder(view, itemAdapter);
    }

    // ---------------------- classes ----------------------//
    /**
     * banner image holder
     */
    static class BannerItemImageHolder extends RecyclerView.ViewHolder {
        ImageView image;

        BannerItemImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImage);
        }
    }
}
