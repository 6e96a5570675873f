package com.telbevik.malltoc;

/**
 * Both calls are GetRequest calls that take the whole request object.
 */
public interface ReturnApi {

    /**
     * 查询退货列表
     */
    @GetRequest(value = "/afs/return-list")
    bjx<ApiResponse<ReturnListResponse>> getReturnList(@byf PageRequest returnListRequest);

    /**
     * 查询退货详情
     */
    @GetRequest(value = "/afs/return-detail")
    bjx<ApiResponse<AfterSalesDetail>> getReturnDetail(@byf ReturnDetailRequest returnDetailRequest);
}
