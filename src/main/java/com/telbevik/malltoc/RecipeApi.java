package com.telbevik.malltoc;

/**
 * Recipe endpoints. Each call wraps its model in an ApiResponse.
 */
public interface RecipeApi {

    @ApiPath(value = "auth/get-mp-share-info")
    bjx<ApiResponse<ShareData>> getMpShareInfo(@byf ShareInfoRequest request);

    @ApiPath(value = "/dish/get-dishes-detail-by-id")
    bjx<ApiResponse<DishDetail>> getDishDetail(@byf DishDetailRequest request);
}
