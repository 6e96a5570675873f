package com.telbevik.malltoc;

import java.io.File;

/**
 * 售后仓库模块
 */
public interface AfterSaleRepository {
    /**
     * Callbacks receive the server's ApiResponse. uploadImage first asks for upload rights.
     */
    void setCallback(AfterSaleCallback callback);

    void beforeCreate(String orderId, String orderItemId, Callback2 callback);

    void createApply(ApplyForRequest request, Callback2 callback);

    void uploadImage(File file, Callback2<ApiResponse<UploadFileResponse>> callback);
}
