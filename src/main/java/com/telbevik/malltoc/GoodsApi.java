package com.telbevik.malltoc;

/**
 * 商品Api
 */
public interface GoodsApi {
    /**
     * 获取商品详情
     *
     * @param ssuId 商品ssuId
     */
    @byt(a = "commodity/detail")
    bjx<ApiResponse<GoodsDetailResponse>> getCommodityDetail(
            @byf SsuIdRequest ssuId);


    /**
     * 获取分享信息
     */
    @byt(a = "auth/get-mp-share-info")
    bjx<ApiResponse<ShareData>> getShareInfo(@byf ShareInfoRequest pathType);
}
