/*
 * Renders one goods card in a list whose size, image size, card elevation and name text size come
 * from a GoodsItemOption given at construction. createViewHolder applies those options once per
 * holder, converting dp values to pixels. bindViewHolder then loads the image, fills the name and
 * prices, and switches the card between a purchasable state with a cart button and a masked state.
 * Both click handlers send an analytics event before acting: the cart button adds the goods id to
 * the cart for the item's channel, and the card routes to the goods detail page.
 */
package com.telbevik.malltoc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.BaseRequestOptions;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import com.bumptech.glide.RequestManager;

/**
 * 此item作用为展示基本商品信息，样式由外部配置参数决定
 */
public final class Goods1xnItem extends BaseBindingItem<ContainerViewHolder> {

    private String channel;
    private AnalysisEventPage tracker;
    private GoodsItem goods;
    private GoodsItemOption goodsItemOption;
    /**
     * Built once in the constructor and applied as the default options for the image load in
     * bindViewHolder.
     */
    private RequestOptions requestOptions;

    public final String getChannel() {
        return this.channel;
    }

    public final GoodsItem getGoods() {
        return this.goods;
    }


    public Goods1xnItem( GoodsItem goods,
                       GoodsItemOption goodsItemOption,
                       String channel,
                       AnalysisEventPage tracker) {
        super();
        // goodsItemOption and channel must be non-null, and this throws otherwise; goods and
        // tracker may be null, and every use of goods below checks for that.
        Intrinsics.checkParameterIsNotNull(goodsItemOption, "goodsItemOption");
        Intrinsics.checkParameterIsNotNull(channel, "channel");
        this.goodsItemOption = goodsItemOption;
        this.channel = channel;
        this.tracker = tracker;
        this.goods = goods;
        // The same drawable serves as the placeholder while the image loads and as the fallback
        // when it fails.
        BaseRequestOptions options = new RequestOptions().error(R.drawable.shape_f6f6f6);
        options = options.placeholder(R.drawable.shape_f6f6f6);
        Intrinsics.checkExpressionValueIsNotNull(options, "RequestOptions().error(R…(R.drawable.shape_f6f6f6)");
        this.requestOptions = (RequestOptions) options;

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindViewHolder(ItemAdapter adapter, ContainerViewHolder holder, int position, List payloads) {
        // A null holder skips the image, name and prices; the status and click code below repeats
        // its own null checks.
        if (holder != null) {
            RequestManager requestBuilder = Glide.with(holder.itemView.getContext()).applyDefaultRequestOptions(this.requestOptions);
            GoodsItem goodsItem = this.goods;
            GoodsItem.ImageInfo image;
            String imageUrl;
            // A missing goods or image yields a null URL, for which Glide shows the error
            // drawable, since no fallback drawable is set.
            if (goodsItem != null && (image = goodsItem.getImage()) != null) {
                imageUrl = image.getUrl();
            } else {
                imageUrl = null;
            }
            requestBuilder.load(imageUrl).into((ImageView) holder._$_findCachedViewById(R.id.ivGoodImage));
            TextView textView = (TextView) holder._$_findCachedViewById(R.id.tvGoodName);
            Intrinsics.checkExpressionValueIsNotNull(textView, "holder.tvGoodName");
            textView.setText(goodsItem != null ? goodsItem.getName() : null);
            textView = (TextView) holder._$_findCachedViewById(R.id.tvGoodPricePromotion);
            Intrinsics.checkExpressionValueIsNotNull(textView, "holder.tvGoodPricePromotion");
            // The promotion price is shown as the raw string with no currency symbol, while the
            // original price below gets one.
            textView.setText(goodsItem != null && goodsItem.getPrice() != null ? goodsItem.getPrice().getTotalPromotion() : null);


            // Both prices arrive as strings. A missing or non-numeric one hides the original
            // price.
            String promotionPrice = goodsItem != null && goodsItem.getPrice() != null ? goodsItem.getPrice().getTotalPromotion() : null;
            Float price1 = parsePrice(promotionPrice);
            String originalPrice = goodsItem != null && goodsItem.getPrice() != null ? goodsItem.getPrice().getTotalOriginal() : null;
            Float price2 = parsePrice(originalPrice);
            // The original price is shown only when it is strictly higher. A promotion of "8.5"
            // against an original of "10" shows the symbol followed by 10 with a strike-through.
            // Equal prices such as "10" and "10", or a higher promotion, hide it.
            if (price1 != null && price2 != null && price1 < price2) {
                textView = (TextView) holder._$_findCachedViewById(R.id.tvGoodPriceOriginal);
                Intrinsics.checkExpressionValueIsNotNull(textView, "holder.tvGoodPriceOriginal");
                textView.setVisibility(View.VISIBLE);

                textView = (TextView) holder._$_findCachedViewById(R.id.tvGoodPriceOriginal);
                Intrinsics.checkExpressionValueIsNotNull(textView, "holder.tvGoodPriceOriginal");
                // Uses the raw original string again, not the parsed float, so the text keeps the
                // server's formatting.
                textView.setText(CurrencyUtils.getCurrencySymbol() + (this.goods != null && this.goods.getPrice() != null ? this.goods.getPrice().getTotalOriginal() : null));

                textView = (TextView) holder._$_findCachedViewById(R.id.tvGoodPriceOriginal);
                Intrinsics.checkExpressionValueIsNotNull(textView, "holder.tvGoodPriceOriginal");
                // These flags replace every paint flag on the view rather than adding to them.
                textView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }else {
                // The GONE branch is needed because holders are recycled: a row that once showed
                // an original price must hide it when the next goods has none.
                textView = (TextView) holder._$_findCachedViewById(R.id.tvGoodPriceOriginal);
                Intrinsics.checkExpressionValueIsNotNull(textView, "holder.tvGoodPriceOriginal");
                textView.setVisibility(View.GONE);
            }


        }



        // Status 1 is the only purchasable state: the mask and status label hide and the cart
        // button shows. Any other status, or a null goods, shows the mask and label instead.
        if (this.goods != null && this.goods.getStatus() == 1) {
            View maskView = holder != null ? holder._$_findCachedViewById(R.id.viewMask) : null;
            if (maskView != null) {
                maskView.setVisibility(View.GONE);
            }

            TextView textView = holder != null ? (TextView) holder._$_findCachedViewById(R.id.tvStatus) : null;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }

            textView = holder != null ? (TextView) holder._$_findCachedViewById(R.id.tvShoppingCart) : null;
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }

            textView = holder != null ? (TextView) holder._$_findCachedViewById(R.id.tvShoppingCart) : null;
            if (textView != null) {
                // Set on every bind of a purchasable row, so a new listener replaces the one from
                // the holder's previous binding.
                textView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        ViewEventBuilder event = Analytics.view(it)
                                .setTag("GoodsItem1XN点击product加购物车");
                        GoodsItem goodsItem = Goods1xnItem.this.getGoods();
                        GoodsItem.SpmInfo spmInfo;
                        String spm;
                        // Any missing link among goods, spm info or the addcart spm falls back to
                        // an empty spm.
                        if (goodsItem == null || (spmInfo = goodsItem.getSpm()) == null || (spm = spmInfo.getAddcart()) == null) {
                            spm = "";
                        }
                        event = event.setSpm(spm);
                        AnalysisParams params = new AnalysisParams();
                        goodsItem = Goods1xnItem.this.getGoods();
                        String productId = goodsItem != null ? goodsItem.getGoodsId() : null;
                        goodsItem = Goods1xnItem.this.getGoods();
                        // A null goods reports status -99 to analytics.
                        event.setParams(params.put("product_id", productId)
                                .put("status", goodsItem != null ? goodsItem.getStatus() : -99))
                                .send();

                        AddCartHelper cartHelper = AddCartHelper.Companion.getInstance();
                        TextView cartView = (TextView) holder._$_findCachedViewById(R.id.tvShoppingCart);
                        Context context = cartView != null ? cartView.getContext() : null;
                        goodsItem = Goods1xnItem.this.getGoods();
                        // stringPlus concatenates the goods id with an empty string to get the
                        // String argument.
                        cartHelper.addToCart(context, Intrinsics.stringPlus(goodsItem != null ? goodsItem.getGoodsId() : null, (Object) ""), Goods1xnItem.this.getChannel());

                    }
                }));
            }
        } else {
            View maskView = holder != null ? holder._$_findCachedViewById(R.id.viewMask) : null;
            if (maskView != null) {
                maskView.setVisibility(View.VISIBLE);
            }

            TextView textView = holder != null ? (TextView) holder._$_findCachedViewById(R.id.tvStatus) : null;
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }

            textView = holder != null ? (TextView) holder._$_findCachedViewById(R.id.tvShoppingCart) : null;
            if (textView != null) {
                // INVISIBLE rather than GONE keeps the button's space, so both states lay out the
                // card the same way, and an invisible view takes no taps.
                textView.setVisibility(View.INVISIBLE);
            }
        }

        if (holder != null) {
            View rootView = holder.itemView;
            if (rootView != null) {
                // The whole card opens the goods detail page; the listener is set on every bind so
                // it refers to this item, not to an earlier one bound to the same holder.
                rootView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        ViewEventBuilder event = Analytics.view(it)
                                .setTag("GoodsItem1XN点击product点击跳转详情");
                        GoodsItem goodsItem = Goods1xnItem.this.getGoods();
                        GoodsItem.SpmInfo spmInfo;
                        String spm;
                        if (goodsItem == null || (spmInfo = goodsItem.getSpm()) == null || (spm = spmInfo.getGoods()) == null) {
                            spm = "";
                        }
                        event = event.setSpm(spm);
                        AnalysisParams params = new AnalysisParams();
                        goodsItem = Goods1xnItem.this.getGoods();
                        String productId;
                        if (goodsItem == null || (productId = goodsItem.getGoodsId()) == null) {
                            productId = "";
                        }
                        goodsItem = Goods1xnItem.this.getGoods();
                        event.setParams(params.put("product_id", productId)
                                .put("status", goodsItem != null ? goodsItem.getStatus() : -99))
                                .send();

                        // holder is captured from the enclosing bind, so the route uses the
                        // context of the card this listener was set on.
                        View itemView = holder.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
                        RouteRequest2 request =  Router.route(itemView.getContext(), "mall2c:///GOODS_DETAIL");
                        goodsItem = Goods1xnItem.this.getGoods();
                        request.addParam("id", goodsItem!=null?goodsItem.getGoodsId():null).navigate();

                    }
                }));
            }
        }



    }

    @Override
    public int getLayoutRes() {
        return R.layout.mall2c_goods_list_item_1xn;
    }

    /**
     * Returns null instead of throwing for a null or non-numeric string: "12.50" gives 12.5f and
     * "abc" gives null.
     */
    private static Float parsePrice(String price) {
        if (price == null) {
            return null;
        }
        try {
            return Float.parseFloat(price);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Applies the layout options when the holder is created, not on bind. Each dp value counts
     * only when it is above 0; otherwise the layout's own value stays. A width of 160 at density
     * 2.0 becomes 320 px.
     */
    public ContainerViewHolder createViewHolder(View view, ItemAdapter adapter) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");

        ContainerViewHolder viewHolder = new ContainerViewHolder(view, adapter, false, 4, null);
        Context context = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "view.context.resources");
        float scale = resources.getDisplayMetrics().density;
        View itemView = viewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "viewHolder.itemView");
        // The params are changed in place and written back with setLayoutParams below, which makes
        // the view lay out again with the new size.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (this.goodsItemOption.getWidth() > 0) {
            layoutParams.width = (int) (this.goodsItemOption.getWidth() * scale);
        }

        if (this.goodsItemOption.getHeight() > 0) {
            layoutParams.height = (int) (this.goodsItemOption.getHeight() * scale);
        }

        // Elevation is forced to 0 when the option is 0 or below, unlike the sizes, which keep the
        // layout's value.
        if (this.goodsItemOption.getCardElevation() > 0) {
            CardView cardView = (CardView) viewHolder._$_findCachedViewById(R.id.cardView);
            Intrinsics.checkExpressionValueIsNotNull(cardView, "viewHolder.cardView");
            cardView.setCardElevation(this.goodsItemOption.getCardElevation() * scale);
        } else {
            CardView cardView = (CardView) viewHolder._$_findCachedViewById(R.id.cardView);
            Intrinsics.checkExpressionValueIsNotNull(cardView, "viewHolder.cardView");
            cardView.setCardElevation(0.0F);
        }

        itemView = viewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "viewHolder.itemView");
        itemView.setLayoutParams(layoutParams);
        ImageView imageView = (ImageView) viewHolder._$_findCachedViewById(R.id.ivGoodImage);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "viewHolder.ivGoodImage");
        ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
        if (this.goodsItemOption.getImageWidth() > 0) {
            imageParams.width = (int) (this.goodsItemOption.getImageWidth() * scale);
        }

        if (this.goodsItemOption.getImageHeight() > 0) {
            imageParams.height = (int) (this.goodsItemOption.getImageHeight() * scale);
        }

        imageView = (ImageView) viewHolder._$_findCachedViewById(R.id.ivGoodImage);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "viewHolder.ivGoodImage");
        imageView.setLayoutParams(imageParams);
        // The text size is taken as sp, so it follows the user's font scale and needs no density
        // factor.
        if (this.goodsItemOption.getTextSize() > 0) {
            TextView nameView = (TextView) viewHolder._$_findCachedViewById(R.id.tvGoodName);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.goodsItemOption.getTextSize());
        }
        return viewHolder;
    }



    @Override
    public boolean equals(Object o) {
        // Equality is by identity of the wrapped GoodsItem, not by its contents; hashCode
        // delegates to that object and is 0 when goods is null, which keeps the two consistent.
        if (this == o) return true;
        if (!(o instanceof Goods1xnItem)) return false;
        Goods1xnItem it = (Goods1xnItem) o;
        return it.goods == this.goods;
    }

    @Override
    public int hashCode() {
        GoodsItem goodsItem = this.goods;
        return goodsItem != null ? goodsItem.hashCode() : 0;
    }
}
