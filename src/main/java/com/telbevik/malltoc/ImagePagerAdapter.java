/*
 * Pager adapter over a prepared list of image views, adding each view to the pager when its page
 * is created and removing it when the page is destroyed.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<ImageView> images;
    public ImagePagerAdapter(ArrayList<ImageView> imageList){
        this.images=imageList;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(images.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is the page key, so isViewFromObject can match by identity; a view can
        // have only one parent, so each list entry must be a distinct view.
        container.addView(images.get(position));
        return images.get(position);//对应返回值即可。
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
