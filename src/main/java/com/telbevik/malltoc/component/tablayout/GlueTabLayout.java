package com.telbevik.malltoc.component.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The app's tab strip over a ViewPager: Material's TabLayout, whose Tab, OnTabSelectedListener,
 * tab modes (0 scrollable, 1 fixed) and setupWithViewPager the pages use as they are.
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
}
