package com.telbevik.malltoc;

/**
 * @描述: 商品列表加载接口
 */
public interface CategoryLoadCallback {

    /**
     * 数据加载成功
     *
     * @param data 封装后的数据
     * @param id   调用方传入的标识，原样回传
     */
    void onLoadSuccess(CategorySecondData data, long id);

    /**
     * Receives the same id that was passed to loadGoods, so callers can match each response to its
     * request.
     */
    void onLoadFailed(long id);
}
