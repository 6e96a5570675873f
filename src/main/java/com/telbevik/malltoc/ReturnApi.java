/*
 * Retrofit declarations for return records: a paged list and one return's detail, each posted as a
 * JSON body and wrapped in ApiResponse.
 */
package com.telbevik.malltoc;

import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.Observable;

public interface ReturnApi {

    /**
     * 查询退货列表
     */
    @POST(value = "/afs/return-list")
    Observable<ApiResponse<ReturnListResponse>> getReturnList(@Body PageRequest returnListRequest);

    /**
     * 查询退货详情
     */
    @POST(value = "/afs/return-detail")
    Observable<ApiResponse<AfterSalesDetail>> getReturnDetail(@Body ReturnDetailRequest returnDetailRequest);
}
