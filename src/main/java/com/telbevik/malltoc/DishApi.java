package com.telbevik.malltoc;

/**
 * Dish list endpoint. The reply comes wrapped in ApiResponse.
 */
public interface DishApi {

    /**
     * 商品列表
     */
    @ApiPath("/dish/get-dishes-list-by-ssu-id")
    Observable<ApiResponse<DishListResponse>> getDishList(@Body DishListRequest request);

}
