package com.telbevik.malltoc;

import android.view.View;

/**
 * 条目点击的接口函数
 */
public interface ItemClickListener<T> {

    /**
     * 条目点击
     *
     * @param itemView 条目信息
     * @param item     条目数据
     * @param position 条目位置
     */
    void onItemClick(View itemView, T item, int position);

    /**
     * Receives the position of the clicked item.
     */
    default void onItemClick(int position) {
    }
}
