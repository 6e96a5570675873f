/*
 * Updates a row of indicator images as pages are selected and forwards every page event to an
 * optional extra listener. indicatorDrawables holds two resource ids: index 1 for the selected dot
 * and index 0 for the rest.
 */
package com.telbevik.malltoc;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class IndicatorPageChangeListener implements ViewPager.OnPageChangeListener {

    private ArrayList<ImageView> indicators;
    private int[] indicatorDrawables;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public IndicatorPageChangeListener(ArrayList<ImageView> indicators, int[] indicatorDrawables) {
        this.indicators = indicators;
        this.indicatorDrawables = indicatorDrawables;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null)
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {

        // Positions at or beyond the number of indicators are dropped entirely, so the extra
        // listener is not told about them either; e.g. with 3 indicators, position 3 changes
        // nothing.
        if (position >= indicators.size()) {
            return;
        }

        // Every other indicator is reset, so only one stays selected.
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(position).setImageResource(indicatorDrawables[1]);
            if (position != i) {
                indicators.get(i).setImageResource(indicatorDrawables[0]);
            }
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

}
