/*
 * Supplies the page holder used by the goods-detail banner, and builds and loads one image page
 * per URL. create returns one cached BannerSlideHolder, made on first use, for all callers. That
 * holder inflates its page layout with the creator's context and loads each URL into its ImageView
 * with Glide.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class BannerViewCreator implements HolderFactory {

    private Context context;

    /**
     * Made lazily and shared by every create() call on this creator.
     */
    private BannerSlideHolder holder;

    public BannerViewCreator(Context context) {
        this.context = context;
    }

    @Override
    public Object create() {
        return getHolder();
    }

    public BannerSlideHolder getHolder() {
        if (null == holder) {
            holder = new BannerSlideHolder();
        }
        return holder;
    }

    /**
     * An inner (non-static) class so that createView can reach the creator's context.
     */
    public class BannerSlideHolder implements BannerPageHolder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // Inflates with the creator's context rather than the context parameter. Each call
            // replaces imageView, so bindView loads into the view from the latest createView.
            View view = View.inflate(BannerViewCreator.this.context, R.layout.holder_goods_detail_item_banner_img, null);
            imageView = view.findViewById(R.id.ivImage);
            return view;
        }

        @Override
        public void bindView(Context context, int position, String url) {
            // Grey shape as placeholder and as error image while the URL loads or if it fails.
            Glide.with(context).load(url).apply(new RequestOptions()
                    .placeholder(R.drawable.shape_f6f6f6)
                    .error(R.drawable.shape_f6f6f6))
                    .into(imageView);
        }
    }
}
