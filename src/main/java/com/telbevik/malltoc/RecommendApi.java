package com.telbevik.malltoc;

/**
 * Takes a GoodsListRequest and yields SimilarGoodsResponse wrapped in ApiResponse.
 */
public interface RecommendApi {

    //相似商品
    @byt(a = "/recommend/get-similar")
    bjx<ApiResponse<SimilarGoodsResponse>> getSimilar(@byf GoodsListRequest request);
}
