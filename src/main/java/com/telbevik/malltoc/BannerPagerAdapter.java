/*
 * Feeds banner pages to a ScrollControlViewPager and fakes an endless loop by reporting 300 copies
 * of the data. Pager positions are folded back to data indices with getRealPosition, and getView
 * builds each page through a holder from holderFactory. setViewPager must be called before the
 * pager's first update, because finishUpdate reads the current item from it.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.telbevik.malltoc.widget.scrollbanner.page.ScrollControlViewPager;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter<T> extends PagerAdapter {
    //维护轮播的数据
    protected List<T> items = new ArrayList<>();
    protected HolderFactory holderFactory;
    /**
     * With 5 items and looping on, getCount is 1500 and position 1234 maps to item 1234 % 5 = 4.
     */
    private final int loopCount = 300;
    private boolean loop = true;
    private ScrollControlViewPager viewPager;

    public BannerPagerAdapter(HolderFactory holderFactory, List<T> items) {
        this.holderFactory = holderFactory;
        if (items != null) this.items = items;
    }

    /**
     * Returns 0 for empty data so the modulo never divides by zero.
     */
    public int getRealPosition(int position) {
        final int size = getDataSize();
        return size == 0
                ? 0
                : position % size;
    }

    @Override
    public int getCount() {
        return loop
                ? getDataSize() * loopCount
                : getDataSize();
    }

    public int getDataSize() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Always passes a null convertView, so each page gets a new holder and view.
        View view = getView(getRealPosition(position), null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public void finishUpdate(ViewGroup container) {
        // When the pager sits on the first or last virtual page, it is moved without animation to
        // the item the pager reports from getFirstItem or getLastItem. An IllegalStateException
        // from that jump is swallowed.
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            position = viewPager.getFirstItem();
        } else if (position == getCount() - 1) {
            position = viewPager.getLastItem();
        }
        try {
            viewPager.setCurrentItem(position, false);
        } catch (IllegalStateException e) {

        }
    }


    public void setLoop(boolean loop) {
        this.loop = loop;
    }


    public void setViewPager(ScrollControlViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * holderFactory must create BannerPageHolder instances or the cast fails. The holder is stored in
     * the view tag so a reused view can find it again.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        BannerPageHolder holder;
        View view;
        if (convertView == null) {
            holder = (BannerPageHolder) holderFactory.create();
            view = holder.createView(parent.getContext());
            view.setTag(R.id.scroll_control_item_tag, holder);
        } else {
            view = convertView;
            holder = (BannerPageHolder) view.getTag(R.id.scroll_control_item_tag);
        }

        // position here is already a data index; with empty data the view is returned unbound.
        if (items != null && !items.isEmpty()) {
            holder.bindView(parent.getContext(), position, items.get(position));
        }
        return view;
    }
}
