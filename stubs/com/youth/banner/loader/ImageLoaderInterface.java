package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * Stand-in for the youth banner 1.4 library (an image carousel view, not served by any registry
 * here): makes the view of one banner page and shows an image in it.
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {

    /**
     * Shows path (whatever was passed to Banner.setImages: a URL, a resource id...) in view.
     */
    void displayImage(Context context, Object path, T view);

    /**
     * Makes the view of one page.
     */
    T createImageView(Context context);
}
