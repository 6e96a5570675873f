/*
 * Fetches data through a RecommendApi service obtained once from NetManagerApi at construction,
 * handing the Observable and the callback to ObservableUtil.subscribe.
 */
package com.telbevik.malltoc;

public final class GoodsDetailRepository {
    private final RecommendApi service;

    public GoodsDetailRepository() {
        service = ServiceLocator.get(NetManagerApi.class).getService(RecommendApi.class);
    }

    public final void fetchDetail(GoodsListRequest param, RequestCallback<ApiResponse<SimilarGoodsResponse>> callback) {
        ObservableUtil.subscribe(service.getSimilar(param), callback);
    }
}
