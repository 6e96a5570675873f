/*
 * Creates a banner page's view once, then fills it for each position.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.View;

public interface BannerPageHolder<T> {
    View createView(Context context);

    void bindView(Context context, int position, T bean);
}
