/*
 * Fills the three second-level row types. Type 1 is a banner image that logs an ad click and opens
 * the banner's jump target. Type 2 is a group title. Type 3 is a goods card with image, name,
 * brief and prices, plus either an add-to-cart button or a find-similar button depending on the
 * stock status. getLayoutRes maps the same three types to their layouts.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CategoryStockAdapter extends CategoryMultiTypeAdapter {

    public CategoryStockAdapter(List<SecondCategoryItem> items) {
        super(items);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        CategoryViewUtils.setSpanSizeLookup(recyclerView, this, 2);
    }

    @Override
    public void applySpan(BaseViewHolder holder) {
        super.applySpan(holder);
        CategoryViewUtils.setFullSpan(holder, this, 2);
    }

    @Override
    public void bindItemView(BaseViewHolder holder, int viewType, int position, SecondCategoryItem item) {
        // The holder's view type, not the passed viewType, picks the branch; both come from the
        // row's type.
        switch (holder.getItemViewType()) {
            case 1:
                final CategoryBanner banner = item.getBanner();
                // A banner row without a banner object leaves its inflated layout unbound.
                if (banner != null) {
                    ImageView ivCategoryBanner = holder.getView(R.id.iv_category_banner_pic);
                    // Glide shows the default picture while the image loads and when loading
                    // fails.
                    Glide.with(holder.getContext())
                            .load(banner.getImageUrl())
                            .apply(new RequestOptions()
                                    .placeholder(R.mipmap.img_default_picture)
                                    .error(R.mipmap.img_default_picture)).into(ivCategoryBanner);
                    // The listener captures this binding's banner, and each rebind replaces it, so
                    // a click follows the banner currently shown.
                    ivCategoryBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click is logged with the banner id before navigating to the
                            // banner's jump type and url.
                            Analytics.view(v).setTag("在分类点击点击广告图").setParams(new AnalysisParams().put("ad_info_id", banner.getId())).send();
                            CmsRouter.navigate(v.getContext(), banner.getJumpType(), banner.getJumpUrl());
                        }
                    });
                }
                break;
            case 2:
                TextView tvCategoryXfLeft = holder.getView(R.id.tv_category_xf_left);
                tvCategoryXfLeft.setText(item.getName());
                break;
            case 3:
                bindSaleItem(holder, item);
                break;
            default:
                break;
        }
    }

    private void bindSaleItem(BaseViewHolder holder, SecondCategoryItem item) {
        CategoryGoodsResponse.CategoryGroup.GoodsItem goods = item.getGoods();
        // A goods row without goods data keeps whatever the holder showed before, which for a
        // recycled holder is another row's content.
        if (goods == null) {
            return;
        }

        ImageView ivCategorySpPic = holder.getView(R.id.iv_category_sp_pic);
        TextView tvCategoryShoppingTitle = holder.getView(R.id.tv_category_shopping_title);
        TextView tvCategoryDj = holder.getView(R.id.tv_category_dj);
        TextView tvCategoryYj = holder.getView(R.id.tv_category_yj);
        TextView tvFindSimilar = holder.getView(R.id.tvFindSimilar);
        TextView tvCategoryShoppingCx = holder.getView(R.id.tv_category_shopping_cx);
        RelativeLayout rlCategoryTvStatus = holder.getView(R.id.rl_category_tvStatus);
        TextView tvCategoryShopCartBtn = holder.getView(R.id.tv_category_shopcart_btn);
        TextView tvCategoryBgAlpha = holder.getView(R.id.tv_category_backGround_alpha);

        rlCategoryTvStatus.setVisibility(View.GONE);
        tvCategoryBgAlpha.setVisibility(View.GONE);
        tvCategoryShopCartBtn.setVisibility(View.VISIBLE);

        int status = item.getGoods().getStatus();
        // Any status other than 1 shows the status overlay and the find-similar button and hides
        // the cart button; status 1 does the reverse. Every visibility is set in both branches
        // because recycled holders keep the previous row's state.
        if (status != 1) {
            rlCategoryTvStatus.setVisibility(View.VISIBLE);
            tvCategoryBgAlpha.setVisibility(View.VISIBLE);
            tvCategoryShopCartBtn.setVisibility(View.GONE);
            tvFindSimilar.setVisibility(View.VISIBLE);
        } else {
            rlCategoryTvStatus.setVisibility(View.GONE);
            tvCategoryBgAlpha.setVisibility(View.GONE);
            tvCategoryShopCartBtn.setVisibility(View.VISIBLE);
            tvFindSimilar.setVisibility(View.GONE);
        }

        // The id is turned into a string once. Both listeners capture it and send it to analytics
        // and to either the cart helper or the similar-goods page.
        final String productId = String.valueOf(item.getGoods().getId());
        tvCategoryShopCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.view(v).setTag("在分类点击product加购物车").setParams(new AnalysisParams().put("product_id", productId)).send();
                AddCartHelper.Companion.getInstance().addToCart(tvCategoryShopCartBtn.getContext(), productId, "CATEGORY_CLICK_SHOPCART");
            }
        });

        tvFindSimilar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.view(v).setTag("在分类点击已抢光-点击找相似").setParams(new AnalysisParams().put("product_id", productId)).send();
                Router.build(tvFindSimilar.getContext(), "mall2c:///SIMILAR_GOODS_LIST").withString("ssu_id", productId).withString("title", "相似商品").navigate();
            }
        });

        if (item.getGoods().getImage() != null) {
            Glide.with(holder.getContext())
                    .load(item.getGoods().getImage().getUrl())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.img_default_picture)
                            .error(R.mipmap.img_default_picture)).into(ivCategorySpPic);
        }

        tvCategoryShoppingTitle.setText(item.getGoods().getName());
        tvCategoryShoppingCx.setText(item.getGoods().getBrief());
        // ViewHelper.bindPrice receives the original total before the promotion total. Without a
        // price object, the two price views are left unchanged.
        if (item.getGoods().getPrice() != null) {
            ViewHelper.bindPrice(tvCategoryDj, tvCategoryYj,
                    item.getGoods().getPrice().getTotalOriginal(),
                    item.getGoods().getPrice().getTotalPromotion());
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        // Types 1, 2 and 3 map to the head, sticky head and data layouts; any other type returns
        // 0.
        switch (viewType) {
            case 1:
                return R.layout.item_view_category_second_stock_head;
            case 2:
                return R.layout.item_view_category_second_stock_sticky_head;
            case 3:
                return R.layout.item_view_category_second_stock_data;
        }
        return 0;
    }
}
