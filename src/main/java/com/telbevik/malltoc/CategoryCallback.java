package com.telbevik.malltoc;

/**
 * Type 1 means the first level failed and data is null. Type 2 means the second level failed and
 * data holds the categories.
 */
public interface CategoryCallback {

    /**
     * 数据加载成功的回调函数
     *
     * @param data     要展示的数据
     * @param class1Id 一级分类ID
     */
    void onSuccess(CategoryData data, int class1Id);

    /**
     * 数据加载失败的回调函数
     *
     * @param type 不同的错误码
     * @param data 已加载的分类数据
     */
    void onFailed(int type, CategoryData data);
}
