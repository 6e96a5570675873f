/*
 * Connects a GoodsDetailView to a GoodsDetailRepository: loadDetail shows loading and asks the
 * repository for data, and the callback hides loading and then passes the result to one view
 * method chosen by the response's ret code. The view may be null, so every view call is guarded,
 * and the callbacks read it again through getView each time. The repository is built in the
 * constructor and reused for every load.
 */
package com.telbevik.malltoc;

public final class GoodsDetailPresenter {
    private final GoodsDetailView view;
    private final GoodsDetailRepository repository;

    public final GoodsDetailView getView() {
        return view;
    }

    public GoodsDetailPresenter(GoodsDetailView goodsInte) {
        view = goodsInte;
        this.repository = new GoodsDetailRepository();
    }

    public final void loadDetail(final GoodsListRequest param) {
        GoodsDetailView viewGlobal = this.view;
        if (viewGlobal != null) {
        viewGlobal.showLoading();
        }
        this.repository.fetchDetail(param, new RequestCallback<ApiResponse<SimilarGoodsResponse>>() {

            @Override
            public void onError(Throwable th) {
                // Loading is hidden before the exception is shown, the same order that onSuccess
                // uses.
                GoodsDetailView viewLocal = getView();
                if (viewLocal != null) {
                    viewLocal.hideLoading();
                }

                GoodsDetailView viewLocal2 = getView();
                if (viewLocal2 != null) {
                    viewLocal2.showException(th);
                }
            }

            @Override
            public void onSuccess(ApiResponse<SimilarGoodsResponse> response) {
                GoodsDetailView viewLocal = getView();
                if (viewLocal != null) {
                    viewLocal.hideLoading();
                }
                Integer num = null;
                if (response != null) {
                    num = response.getRet();
                }

                // A ret of 1 shows the data and a ret of 0 shows the server error; a null response
                // or any other ret only hides loading.
                if (num == null || num.intValue() != 1) {
                    if (num != null && num.intValue() == 0) {
                        GoodsDetailView viewLocal2 = getView();
                        if (viewLocal2 != null) {
                            BaseResponse error = null;
                            if (response != null) {
                                error = response.getError();
                            }
                            viewLocal2.showServerError(error);
                        }

                    }

                } else {
                    GoodsDetailView viewLocal2 = getView();
                    if (viewLocal2 != null) {
                        // The response is non-null here because ret was 1, but showDetail can
                        // still receive null if the reply carries no data.
                        SimilarGoodsResponse similarGoodsResponse = null;
                        if (response != null) {
                            similarGoodsResponse = response.getData();
                        }
                        viewLocal2.showDetail(similarGoodsResponse);
                    }


                }
            }
        });
    }
}
