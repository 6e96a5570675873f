/*
 * Builds an image banner: a FrameLayout holding a ScrollControlViewPager that fills it and a
 * horizontal LinearLayout of dots pinned to its bottom edge. setPages hands the data and holder
 * factory to a new BannerPagerAdapter, moves the pager to its first item and rebuilds one dot per
 * data item. A page-change listener registered in the constructor recolours the dots on each page
 * selection, reading the pager's data index so looped positions light the right dot. The loop flag
 * is kept both here and on the pager, and every setter returns this so calls can be chained.
 */
package com.telbevik.malltoc.widget.scrollbanner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.telbevik.malltoc.BannerPagerAdapter;
import com.telbevik.malltoc.HolderFactory;
import com.telbevik.malltoc.widget.scrollbanner.page.ScrollControlViewPager;

import java.util.List;

/**
 * Image banner: a ScrollControlViewPager over the data with a row of page dots. Pages are built
 * by the holders the given factory creates; the dots follow the page shown.
 */
public class ScrollControlBanner<T> extends FrameLayout {

    /** Where the dot row sits along the bottom edge. */
    public enum PageIndicatorAlign {
        /**
         * setPageIndicatorAlign maps LEFT and RIGHT to those gravities; any other value, null
         * included, centres the dots.
         */
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final ScrollControlViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private BannerPagerAdapter<T> adapter;
    private List<T> items;
    /**
     * Used only when it holds exactly two entries; null or any other length falls back to drawn
     * oval dots.
     */
    private int[] indicatorRes;
    /**
     * Read by setPages, so a loop choice made before the pages are set carries into the new
     * adapter.
     */
    private boolean canLoop = true;

    public ScrollControlBanner(Context context) {
        this(context, null);
    }

    public ScrollControlBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pager is created in code, so attributes given to the banner are not passed on to it.
        viewPager = new ScrollControlViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Dots start centred along the bottom, 10dp above the edge; setPageIndicatorAlign swaps
        // only the horizontal part.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(10);
        addView(indicatorLayout, params);
        // ViewPager reports the raw pager position; updateIndicator asks for the data index
        // instead, so dots match data items.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    private int dp(int value) {
        // The cast truncates: at density 2.75, 6dp is 16.5 and becomes 16 pixels.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** Shows the data, one page each, built by the holders holderFactory creates. */
    public ScrollControlBanner<T> setPages(HolderFactory holderFactory, List<T> items) {
        this.items = items;
        adapter = new BannerPagerAdapter<>(holderFactory, items);
        // Loop and pager are handed to the adapter before it is attached, so the pager's first
        // pass over it already sees them.
        adapter.setLoop(canLoop);
        adapter.setViewPager(viewPager);
        viewPager.setAdapter(adapter);
        // Must follow setAdapter: getFirstItem reads the adapter's data size, so with looping on
        // and a data size of 3 the pager starts at position 3, and at 0 with looping off.
        viewPager.setCurrentItem(viewPager.getFirstItem(), false);
        // Runs last because updateIndicator reads the page the pager now shows.
        buildIndicator();
        return this;
    }

    /** With looping off the pager stops at the first and last page. */
    public ScrollControlBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        // If an adapter is already set, the pager also updates its loop flag, refreshes it and
        // jumps back to the first item.
        viewPager.setCanLoop(canLoop);
        return this;
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    /** Whether the user may swipe between pages. */
    public ScrollControlBanner<T> setManualPageable(boolean manualPageable) {
        // With scrolling off, swipes are ignored but the pager still reports taps to its click
        // listener.
        viewPager.setCanScroll(manualPageable);
        return this;
    }

    public ScrollControlBanner<T> setPointViewVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the dot row takes no room.
        indicatorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Drawables of a dot: [not shown, shown]; null draws plain grey and white dots. */
    public ScrollControlBanner<T> setPageIndicator(int[] indicatorRes) {
        // Rebuilding applies the new drawables at once; before setPages there is no data, so no
        // dots are made.
        this.indicatorRes = indicatorRes;
        buildIndicator();
        return this;
    }

    public ScrollControlBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        // The cast relies on the FrameLayout params given in the constructor; the bottom gravity
        // is kept.
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        int horizontal = align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? Gravity.LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        params.gravity = Gravity.BOTTOM | horizontal;
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    /** Told the data index of a tapped page. */
    public ScrollControlBanner<T> setOnItemClickListener(ScrollControlViewPager.OnItemClickListener listener) {
        viewPager.setOnItemClickListener(listener);
        return this;
    }

    /** The data index of the page shown. */
    public int getCurrentItem() {
        return viewPager.getRealItem();
    }

    public ScrollControlViewPager getViewPager() {
        return viewPager;
    }

    private void buildIndicator() {
        indicatorLayout.removeAllViews();
        // A null list gives no dots; dots are counted only here, so a list changed later needs
        // setPages again.
        int count = items == null ? 0 : items.size();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            // Each dot is 6dp square with 3dp on each side, so dots sit 12dp apart centre to
            // centre.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicatorLayout.addView(dot, params);
        }
        // Colours the fresh dots straight away; otherwise they would change only on the next page
        // selection.
        updateIndicator();
    }

    private void updateIndicator() {
        int current = getCurrentItem();
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View dot = indicatorLayout.getChildAt(i);
            // Only the dot whose index equals the current data index is lit; if none matches, all
            // show the unlit look.
            boolean shown = i == current;
            if (indicatorRes != null && indicatorRes.length == 2) {
                // Entry 1 is the lit drawable, entry 0 the unlit one.
                dot.setBackgroundResource(indicatorRes[shown ? 1 : 0]);
            } else {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                // A new oval for each dot on every update: opaque white when lit, half-transparent
                // grey otherwise.
                drawable.setColor(shown ? 0xFFFFFFFF : 0x80999999);
                dot.setBackground(drawable);
            }
        }
    }
}
