package com.telbevik.malltoc;

import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.Observable;

/**
 * 商品Api
 */
public interface GoodsApi {
    /**
     * 获取商品详情
     *
     * @param ssuId 商品ssuId
     */
    @POST(value = "commodity/detail")
    Observable<ApiResponse<GoodsDetailResponse>> getCommodityDetail(
            @Body SsuIdRequest ssuId);


    /**
     * 获取分享信息
     */
    @POST(value = "auth/get-mp-share-info")
    Observable<ApiResponse<ShareData>> getShareInfo(@Body ShareInfoRequest pathType);
}
