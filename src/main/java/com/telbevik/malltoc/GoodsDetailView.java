/*
 * Callbacks the presenter uses to show loading, detail data, exceptions or server errors.
 */
package com.telbevik.malltoc;

public interface GoodsDetailView{
    void showDetail(SimilarGoodsResponse response);

    void showException(Throwable th);

    void hideLoading();

    void showLoading();

    void showServerError(BaseResponse error);
}
