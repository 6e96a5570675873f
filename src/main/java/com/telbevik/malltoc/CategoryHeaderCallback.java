package com.telbevik.malltoc;

/**
 * 分类列表与悬浮标题的联动接口
 */
public interface CategoryHeaderCallback {

    /**
     * 显示悬浮标题
     *
     * @param firstItemPosition 条目位置
     */
    void onHeaderSelected(int firstItemPosition);

    /**
     * 隐藏悬浮标题
     */
    void onHeaderReset();
}
