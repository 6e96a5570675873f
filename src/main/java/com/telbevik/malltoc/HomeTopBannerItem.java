/*
 * Shows a CMS banner section as one RecyclerView row holding an auto-playing image carousel. The
 * constructor copies each banner's content into the image list and draws a random view type. The
 * holder is created once per row: it sizes the carousel from the first banner, applies the section
 * style, loads the images and wires clicks. bindViewHolder does nothing, so all content is fixed
 * when the holder is made. A click logs an analytics exit event with the banner's position, then
 * routes through CmsRouter.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeTopBannerItem extends BaseBindingItem<HomeTopBannerItem.BannerHolder> {
    private BannerSection section;
    /**
     * Returned as the view type, so each item instance usually gets its own holder pool, and
     * holders are not shared between different banner items.
     */
    private int randomKey;
    private List<String> bannerImages;
    private AnalysisEventPage navigator;

    public HomeTopBannerItem(BannerSection section, AnalysisEventPage navigator) {
        this.section = section;
        this.navigator = navigator;
        // bannerImages stays null when the section has no banner list.
        if (section.getBanners() != null) {
            bannerImages = new ArrayList<>();
            for (BannerSection.BannerItem item : section.getBanners()) {
                bannerImages.add(item.getContent());
            }
        }
        Random random = new Random();
        randomKey = random.nextInt();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_home_item_top_banner;
    }

    @Override
    public int getItemViewType() {
        return randomKey;
    }

    @Override
    public BannerHolder createViewHolder(View v, ItemAdapter adapter) {
        return new BannerHolder(v);
    }

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, BannerHolder holder, int position, List<Object> payloads) {
    }

    /**
     * Two items are equal only when both refer to the same section object; hashCode agrees, since
     * one object has one hash.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HomeTopBannerItem)) {
            return false;
        }
        HomeTopBannerItem item = (HomeTopBannerItem) obj;
        return item.section == this.section;
    }

    @Override
    public int hashCode() {
        return this.section.hashCode();
    }

    /**
     * An inner (non-static) class, so it reads the enclosing item's section, images and navigator.
     */
    class BannerHolder extends RecyclerView.ViewHolder {
        ConstraintLayout layout;
        Banner banner;

        BannerHolder(final View v) {
            super(v);
            layout = v.findViewById(R.id.cl);
            banner = v.findViewById(R.id.banner);
            banner.setImageLoader(new GlideImageLoader());
            final Context context = v.getContext();
            // With an empty or null banner list, the layout's own height is kept.
            if (section.getBanners() != null && section.getBanners().size() > 0) {
                BannerSection.BannerItem demo = section.getBanners().get(0);
                // Scales the carousel to screen width while keeping the first banner's aspect
                // ratio, in integer math. A 1080 px screen with a 750x300 banner gives
                // 1080*300/750 = 432 px. A width of 0, or a result of 0, falls back to 200 dp.
                int height = demo.getWidth() > 0 ? AppUtils.getScreenWidth(layout.getContext()) * demo.getHeight() / demo.getWidth() : 0;
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) banner.getLayoutParams();
                if (height > 0) {
                    lp.height = height;
                } else {
                    lp.height = AppUtils.dpToPx(layout.getContext(), 200);
                }
                banner.setLayoutParams(lp);
            }

            if (section.getStyle() != null) {
                ViewBinder.bind(layout, section.getStyle());
            }

            banner.setOnBannerListener(position -> openProduct(context, position));
            setImageUrls(bannerImages);
        }

        private void openProduct(Context context, int position) {
            // Ignores a position past the end of the banner list, and skips a null entry.
            if (position < section.getBanners().size()) {
                BannerSection.BannerItem bannerItem = section.getBanners().get(position);
                if (bannerItem != null) {
                    // The analytics event is sent before navigation, carrying the banner's spm and
                    // its position as product_pos.
                    navigator.exitBuilder().setSpm(bannerItem.getTickerInfo().getSpm())
                            .setParams(new AnalysisParams().put("product_pos", position))
                            .send();
                    CmsRouter.navigate(context, bannerItem.getAction(), bannerItem.getPayload());
                }
            }
        }

        void setImageUrls(List<String> urls) {
            banner.setImages(urls);
            banner.start();
        }
    }
}
