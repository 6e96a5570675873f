/*
 * Shows a full-screen black popup with a swipeable pager of network images, each in a zoomable
 * PhotoView, plus a current-index and total counter. The constructor inflates the layout, fills
 * the counter, builds the adapter and page listener in setupImages, then selects the start page
 * before configuring the window. Tapping any image dismisses the popup, which then calls the given
 * dismiss listener.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerPopup extends PopupWindow {

    private Context context;
    private View contentView;
    private ViewPager viewPager;
    private TextView indexText;
    private TextView totalText;


    public ImageViewerPopup(Context context, List<String> imgs, int currentIndex, OnDismissListener onDismissListener) {
        super(context);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.holder_commoditydetail_item_banner_big_image, null);

        viewPager = contentView.findViewById(R.id.vp_big_image);
        indexText = contentView.findViewById(R.id.tv_current_pic_index);
        totalText = contentView.findViewById(R.id.tv_pic_num);

        // A null or empty list is replaced by a new one-element list, so the pager always has one
        // page and the total reads /1; the caller's list is not changed.
        if (imgs != null && imgs.size() > 0) {
            totalText.setText("/" + imgs.size());
        } else {
            imgs = new ArrayList<>();
            imgs.add("！！！");
            totalText.setText("/" + imgs.size());
        }

        // The counter starts at 1 whatever currentIndex is, and onPageSelected rewrites it when
        // the page changes.
        indexText.setText("1");

        setupImages(imgs);
        // Runs after the adapter is set, so the pager has pages to select from.
        viewPager.setCurrentItem(currentIndex);

        setOnDismissListener(onDismissListener);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable with outside touches disabled, so the popup keeps input until it is dismissed.
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // 设置窗口是否允许部分窗口超出屏幕显示
        setClippingEnabled(false);
    }

    private void setupImages(List<String> images) {
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                // setupImages is only called from the constructor, which always passes a non-null
                // list.
                return images == null ? 0 : images.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page inflates its own viewer layout and is added to the container; the view
                // itself serves as the page key, which isViewFromObject compares by identity.
                View view = LayoutInflater.from(context).inflate(R.layout.holder_commoditydetail_item_banner_big_image_viewer, null);

                PhotoView iv_goods_detail_banner = view.findViewById(R.id.iv_goods_detail_banner);
                // 通过网络加载图片
                Glide.with(context)
                        .load(images.get(position))
                        .apply(new RequestOptions().error(R.drawable.shape_f6f6f6))
                        .into(iv_goods_detail_banner);

                iv_goods_detail_banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImageViewerPopup.this.dismiss();
                    }
                });

                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                View view = (View) object;
                // Removes the page view that instantiateItem added, so pages the pager discards
                // are freed.
                container.removeView(view);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based and the counter is 1-based, so position 2 shows 3.
                indexText.setText(position + 1 + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
