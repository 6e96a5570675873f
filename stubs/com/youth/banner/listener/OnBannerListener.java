package com.youth.banner.listener;

/**
 * Stand-in for the youth banner 1.4 library (an image carousel view, not served by any registry
 * here): the page click callback. position is the index of the clicked image in the list given
 * to Banner.setImages.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
