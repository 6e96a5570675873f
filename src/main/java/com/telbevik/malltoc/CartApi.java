/*
 * Retrofit declaration of the cart endpoints. Each method is a POST whose reply is an ApiResponse
 * wrapped in an RxJava Observable. Most replies carry CartData; coupon lookup, coupon receipt and
 * buy-again return their own types.
 */
package com.telbevik.malltoc;

import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.Observable;

/**
 * The request is sent only when the Observable is subscribed. The paths begin with "/", so
 * Retrofit resolves them against the host of the base URL and drops any path the base URL has.
 * CouponPresenter obtains its instance through NetManagerApi.getService.
 */
public interface CartApi {

    /* 获取购物车列表 */
    @POST("/cart/list")
    Observable<ApiResponse<CartData>> getCartList();


    /*加入购物车*/
    @POST("/cart/add")
    Observable<ApiResponse<CartData>> addCart(@Body CartRequestParam.GoodsList<CartRequestParam.Modify> goodsList);


    /**
     * 修改购物车商品
     */
    @POST("/cart/modify")
    Observable<ApiResponse<CartData>> modifyCart(@Body CartRequestParam.GoodsList<Object> goodsList);

    /**
     * 查询优惠券
     */
    @POST("/cart/show-coupons")
    Observable<ApiResponse<CartCoupon>> showCoupons();


    /**
     * 勾选商品
     */
    @POST("/cart/selected")
    Observable<ApiResponse<CartData>> selectItems(
            @Body CartRequestParam.GoodsList<CartRequestParam.SelectedGoods> selectedParam);

    /**
     * 检查购物车
     */
    @POST("/cart/check")
    Observable<ApiResponse<CartData>> checkCart();

    /**
     * 领券
     */
    @POST("/cart/received-coupon")
    Observable<ApiResponse<CouponReceived>> receiveCoupon(@Body CouponReceivedParam couponReceivedParam);

    /**
     * 选择
     */
    @POST("/cart/choose")
    Observable<ApiResponse<CartData>> chooseItem(@Body ChooseActivityParam chooseActivityParam);

    /**
     * 批量选择
     */

    @POST("/cart/batch-selected")
    Observable<ApiResponse<CartData>> batchSelect(@Body CartRequestParam.BatchSelectParam param);


    /**
     * 移除
     */
    @POST("/cart/remove")
    Observable<ApiResponse<CartData>> removeItems(@Body CartRequestParam.GoodsList<CartRequestParam.RemoveParam> removeParam);


    /**
     * 清除购物车
     */
    @POST("/cart/clear")
    Observable<ApiResponse<CartData>> clearCart(@Body CartRequestParam.ClearParam clearParam);


    /**
     * 再来一单
     */
    @POST("/cart/buy-again")
    Observable<ApiResponse<String>> buyAgain(@Body CartRequestParam.OrderCancelParam buyAgainParam);


}
