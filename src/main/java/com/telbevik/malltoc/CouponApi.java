/*
 * Declares the Retrofit endpoints for coupons and promotions, each a POST whose argument object is
 * sent as the request body. Every call returns an RxJava Observable of ApiResponse, so a request
 * is sent only when a caller subscribes.
 */
package com.telbevik.malltoc;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import io.reactivex.Observable;

/**
 * 优惠券相关接口
 *
 */
public interface CouponApi {

    /**
     * 获取优惠券列表请求
     *
     * @param body 参数
     */
    @POST("/coupon/get-list-by-goodsid")
    Observable<ApiResponse<GoodsCouponListResponse>> getCouponList(@Body PurchaseRequest body);


    /**
     * 领取优惠券
     *
     * @param request 参数
     */
    @POST("/coupon/take")
    Observable<ApiResponse<TakeCouponResult>> takeCoupon(@Body ActivityActionRequest request);

    /**
     * 根据活动id 获取促销活动详情
     *
     * @param param 参数
     */
    @POST("/cart/activity-detail")
    Observable<ApiResponse<PromotionInfo>> getCartActivityDetail(@Body PromotionDetailParam param);


    /**
     * Unlike the cart activity detail call, this one returns a list of promotions for the SSU and
     * category ids in the param.
     */
    @POST("/promotion/detail")
    Observable<ApiResponse<List<PromotionInfo>>> getPromotionDetail(@Body PromotionForSsuParam param);

    /**
     * 凑单，分页拉取商品
     */
    @POST("/promotion/go-collect")
    Observable<ApiResponse<PagedResponse<GoodsItem>>> goCollectPromotion(@Body PromotionDetailParam param);

}
