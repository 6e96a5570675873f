package com.telbevik.malltoc.component.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The app's tab strip over a ViewPager: Material's TabLayout, whose Tab, OnTabSelectedListener,
 * tab modes (0 scrollable, 1 fixed) and setupWithViewPager the pages use as they are; the
 * selected tab's indicator may cover only a part of the tab's width.
 */
public class GlueTabLayout extends TabLayout {
    public GlueTabLayout(Context context) {
        super(context);
    }

    public GlueTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlueTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The indicator spans this part (0..1) of the selected tab's width, centred under it. */
    public void setTabIndicatorWidth(float ratio) {
        setTabIndicatorFullWidth(true);
        setSelectedTabIndicator(new PartWidthIndicator(ratio));
    }

    /** A bar that keeps only the centred part of the bounds the tab strip gives it. */
    static class PartWidthIndicator extends GradientDrawable {
        private final float ratio;

        PartWidthIndicator(float ratio) {
            this.ratio = ratio;
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            int width = right - left;
            int part = (int) (width * ratio);
            int start = left + (width - part) / 2;
            super.setBounds(start, top, start + part, bottom);
        }
    }
}
