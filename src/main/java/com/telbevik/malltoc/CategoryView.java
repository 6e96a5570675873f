/*
 * Contract for an owner of a goods ListView: an emptiness check, reset and release.
 */
package com.telbevik.malltoc;

import android.widget.ListView;

/**
 * 定义商品类表ListView的基本操作
 */
public interface CategoryView {
    boolean isEmpty();

    void reset();

    void release();

    ListView getListView();
}
