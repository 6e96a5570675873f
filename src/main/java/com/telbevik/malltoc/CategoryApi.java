/*
 * Retrofit endpoints for the category page. Each one POSTs a JSON body and emits the
 * ApiResponse-wrapped result as an RxJava Observable.
 */
package com.telbevik.malltoc;

import java.util.List;
import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.Observable;

public interface CategoryApi {
    /**
     * Path is relative to the Retrofit base URL; the reply carries the first-level category list.
     */
    @POST(value = "list/get-class1")
    Observable<ApiResponse<List<FirstCategoryResponse>>> getFirstCategories(@Body FirstCategoryRequest request);

    @POST(value = "list/get-list-by-class1-group-class2")
    Observable<ApiResponse<CategoryGoodsResponse>> getCategoryGoods(@Body CategoryGoodsRequest request);
}
