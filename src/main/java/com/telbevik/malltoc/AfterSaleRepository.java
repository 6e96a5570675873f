/*
 * Declares the after-sale data calls; each takes a RequestCallback that receives either the parsed
 * reply or the error.
 */
package com.telbevik.malltoc;

import java.io.File;

/**
 * 售后仓库模块
 */
public interface AfterSaleRepository {
    void setCallback(AfterSaleCallback callback);

    void beforeCreate(String orderId, String orderItemId, RequestCallback callback);

    void createApply(ApplyForRequest request, RequestCallback callback);

    void uploadImage(File file, RequestCallback<ApiResponse<UploadFileResponse>> callback);
}
