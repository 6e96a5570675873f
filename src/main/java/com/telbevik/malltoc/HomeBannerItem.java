/*
 * Shows a BannerSection as an image carousel inside one row of the outer list. The constructor
 * copies each entry's content string into imageUrls once, in entry order. createBannerHolder gives
 * the Banner view a GlideImageLoader; every bind then installs a click listener, sizes the
 * carousel from the first entry, applies the section style, sets the images and starts the Banner.
 * A click looks up the entry at the clicked position, sends an analytics event with its spm and
 * position, and routes with CmsRouter.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class HomeBannerItem extends BaseBindingItem {
    private final BannerSection bannerInfo;
    /**
     * Kept in the same order as the section's entries, so a clicked page position indexes both
     * lists.
     */
    private final List<String> imageUrls;
    private final AnalysisEventPage eventHandler;
    public HomeBannerItem(BannerSection bannerItemInfo, final AnalysisEventPage eventHandler) {
        super();
        // The Intrinsics checks throw on a null argument or value, so a null section, or an entry
        // with null content, fails construction.
        Intrinsics.checkNotNullParameter(bannerItemInfo, "bannerItemInfo");
        this.bannerInfo = bannerItemInfo;
        this.eventHandler = eventHandler;
        Iterator iterator = this.bannerInfo.getBanners().iterator();

        this.imageUrls = new ArrayList();
        while (iterator.hasNext()) {
            BannerSection.BannerItem item = (BannerSection.BannerItem) iterator.next();
            Intrinsics.checkNotNullExpressionValue(item, "item");
            String content = item.getContent();
            Intrinsics.checkNotNullExpressionValue(content, "item.content");
            this.imageUrls.add(content);
        }

    }

    /**
     * Static accessors through which the anonymous click listener reaches the private fields.
     */
    public static final BannerSection getBannerInfo(HomeBannerItem $this) {
        return $this.bannerInfo;
    }

    public static final AnalysisEventPage getEventHandler(HomeBannerItem $this) {
        return $this.eventHandler;
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolder(adapter, (ContainerViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, ItemAdapter adapter) {
        return createBannerHolder(view, adapter);
    }

    public ContainerViewHolder createBannerHolder(View view, final ItemAdapter<AdapterItem<?>> adapter) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        ContainerViewHolder holder = new ContainerViewHolder(view, adapter, false);
        ((Banner) holder._$_findCachedViewById(ViewIds.ContentIds.banner)).setImageLoader((ImageLoaderInterface) (new GlideImageLoader()));
        return holder;
    }

    public void bindViewHolder(final ItemAdapter<AdapterItem<?>> adapter, final ContainerViewHolder holder, final int position, List<? extends Object> payloads) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
        // A new click listener is installed on every bind. It captures this bind's context; the
        // clicked page's position comes with each click.
        final Context context = itemView.getContext();
        ((Banner) holder._$_findCachedViewById(ViewIds.ContentIds.banner)).setOnBannerListener((OnBannerListener) (new OnBannerListener() {
            @Override
            public final void OnBannerClick(int it) {
                List banners = getBannerInfo(HomeBannerItem.this).getBanners();
                Intrinsics.checkNotNullExpressionValue(banners, "bannerItemInfo.items");
                // getOrNull returns null for a position outside the list, so such a click sends
                // nothing and does not navigate.
                final BannerSection.BannerItem item = (BannerSection.BannerItem) CollectionsKt.getOrNull(banners, it);
                if (item != null) {

                    AnalysisEventPage eventPage = getEventHandler(HomeBannerItem.this);
                    // Each step of the analytics chain is skipped when it yields null; the
                    // navigation below runs whether or not the event was sent.
                    if (eventPage != null) {
                        AnalysisEvent.Builder builder = eventPage.exitBuilder();
                        if (builder != null) {
                            Object clicked = getBannerInfo(HomeBannerItem.this).getBanners().get(it);
                            Intrinsics.checkNotNullExpressionValue(clicked, "bannerItemInfo.items[position]");
                            SpmData tickerInfo = ((BannerSection.BannerItem) clicked).getTickerInfo();
                            Intrinsics.checkNotNullExpressionValue(tickerInfo, "bannerItemInfo.items[position].tickerInfo");
                            builder = builder.setSpm(tickerInfo.getSpm());
                            if (builder != null) {
                                // product_pos carries the clicked page's position.
                                builder = builder.setParams(new AnalysisParams().put("product_pos", it));
                                if (builder != null) {
                                    builder.send();
                                }
                            }
                        }
                    }
                    CmsRouter.navigate(context, item.getAction(),item.getPayload());
                }

            }
        }));
        // Sizing runs before the images are set and the Banner is started.
        this.bindBanner(holder);
        ((Banner) holder._$_findCachedViewById(ViewIds.ContentIds.banner)).setImages((List) this.imageUrls);
        ((Banner) holder._$_findCachedViewById(ViewIds.ContentIds.banner)).start();
    }

    private final void bindBanner(ContainerViewHolder holder) {
        // Only the first entry's size decides the height of the whole carousel.
        if (this.bannerInfo.getBanners() != null && this.bannerInfo.getBanners().size() > 0) {

            final BannerSection.BannerItem itemInfo = (BannerSection.BannerItem) this.bannerInfo.getBanners().get(0);
            View itemView = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
            // A 1080-pixel screen and a first entry of 750 by 300 give 1080 * 300 / 750 = 432;
            // multiplying before dividing keeps the integer division from losing the ratio.
            int screenWidth = AppUtils.getScreenWidth(itemView.getContext());
            // a missing width falls back to the default height below
            int finalHeight = itemInfo.getWidth() != 0 ? screenWidth * itemInfo.getHeight() / itemInfo.getWidth() : 0;
            Banner banner = (Banner) holder._$_findCachedViewById(ViewIds.ContentIds.banner);
            Intrinsics.checkNotNullExpressionValue(banner, "holder.banner");
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            // A zero height in the entry also yields 0, and so the 110dp default.
            if (finalHeight > 0) {
                params.height = finalHeight;
            } else {
                itemView = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
                params.height = AppUtils.dpToPx(itemView.getContext(), 110);
            }

            banner = (Banner) holder._$_findCachedViewById(ViewIds.ContentIds.banner);
            Intrinsics.checkNotNullExpressionValue(banner, "holder.banner");
            // Setting the params back makes the view pick up the changed height.
            banner.setLayoutParams(params);
        }

        // The style goes onto the CardView container, not onto the Banner itself.
        if (this.bannerInfo.getStyle() != null) {
            ViewBinder.bind((CardView) holder._$_findCachedViewById(ViewIds.ContentIds.cl), this.bannerInfo.getStyle());
        }

    }


    @Override
    public int hashCode() {
        return this.bannerInfo.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && Intrinsics.areEqual(this.getClass(), o.getClass())) {
            HomeBannerItem other = (HomeBannerItem) o;
            // Equality compares the sections with equals, so two items built from equal sections
            // count as the same item.
            return Intrinsics.areEqual(this.bannerInfo, other.bannerInfo);
        } else {
            return false;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_home_item_banner;
    }

}
