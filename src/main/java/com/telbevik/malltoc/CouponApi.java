package com.telbevik.malltoc;

import java.util.List;

import com.telbevik.malltoc.Body;
import retrofit2.http.POST;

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
    bjx<ApiResponse<CouponListResponse2>> getCouponList(@Body PurchaseRequest body);


    /**
     * 领取优惠券
     *
     * @param request 参数
     */
    @POST("/coupon/take")
    bjx<ApiResponse<ApiResponse2>> takeCoupon(@Body ActivityActionRequest request);

    /**
     * 根据活动id 获取促销活动详情
     *
     * @param param 参数
     */
    @POST("/cart/activity-detail")
    bjx<ApiResponse<ActivityInfo2>> getCartActivityDetail(@Body PromotionDetailParam param);


    /**
     * Promotion details for one SSU. Unlike getCartActivityDetail, it returns a list of
     * activities.
     */
    @POST("/promotion/detail")
    bjx<ApiResponse<List<ActivityInfo2>>> getPromotionDetail(@Body PromotionForSsuParam param);

    /**
     * 凑单，分页拉取商品
     */
    @POST("/promotion/go-collect")
    bjx<ApiResponse<PagedResponse<GoodsItem>>> goCollectPromotion(@Body PromotionDetailParam param);

}
