package com.telbevik.malltoc;

import java.util.List;

public interface CategoryApi {
    @byt(a = "list/get-class1")
    bjx<ApiResponse<List<FirstCategoryResponse>>> getFirstCategories(@byf FirstCategoryRequest request);

    /**
     * One endpoint serves both the initial second-level load and later loadGoods calls.
     */
    @byt(a = "list/get-list-by-class1-group-class2")
    bjx<ApiResponse<CategoryGoodsResponse>> getCategoryGoods(@byf CategoryGoodsRequest request);
}
