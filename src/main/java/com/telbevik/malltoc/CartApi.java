package com.telbevik.malltoc;

public interface CartApi {

    /* 获取购物车列表 */
    @Post("/cart/list")
    Observable<ApiResponse<CartData>> getCartList();


    /*加入购物车*/
    @Post("/cart/add")
    Observable<ApiResponse<CartData>> addCart(@Body CartRequestParam.GoodsList<CartRequestParam.Modify> goodsList);


    /**
     * 修改购物车商品
     */
    @Post("/cart/modify")
    Observable<ApiResponse<CartData>> modifyCart(@Body CartRequestParam.GoodsList<Object> goodsList);

    /**
     * 查询优惠券
     */
    @Post("/cart/show-coupons")
    Observable<ApiResponse<CartCoupon>> showCoupons();


    /**
     * 勾选商品
     */
    @Post("/cart/selected")
    Observable<ApiResponse<CartData>> selectItems(
            @Body CartRequestParam.GoodsList<CartRequestParam.SelectedGoods> selectedParam);

    /**
     * 检查购物车
     */
    @Post("/cart/check")
    Observable<ApiResponse<CartData>> checkCart();

    /**
     * 领券
     */
    @Post("/cart/received-coupon")
    Observable<ApiResponse<CouponReceived>> receiveCoupon(@Body CouponReceivedParam couponReceivedParam);

    /**
     * 选择
     */
    @Post("/cart/choose")
    Observable<ApiResponse<CartData>> chooseItem(@Body ChooseActivityParam chooseActivityParam);

    /**
     * 批量选择
     */

    @Post("/cart/batch-selected")
    Observable<ApiResponse<CartData>> batchSelect(@Body CartRequestParam.BatchSelectParam param);


    /**
     * 移除
     */
    @Post("/cart/remove")
    Observable<ApiResponse<CartData>> removeItems(@Body CartRequestParam.GoodsList<CartRequestParam.RemoveParam> removeParam);


    /**
     * 清除购物车
     */
    @Post("/cart/clear")
    Observable<ApiResponse<CartData>> clearCart(@Body CartRequestParam.ClearParam clearParam);


    /**
     * 再来一单
     */
    @Post("/cart/buy-again")
    Observable<ApiResponse<String>> buyAgain(@Body CartRequestParam.OrderCancelParam buyAgainParam);


}
