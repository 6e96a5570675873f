package com.telbevik.malltoc;

import java.util.List;

/**
 * 售后接口
 */
public interface AfterSaleApi {

    /**
     * 得到上传图片文件的权限
     */
    @GetRequest(value = "/afs/get-image-auth")
    bjx <ApiResponse<ImgAuthResponse>> getImageAuth(@byf ImageAuthRequest request);

    /**
     * 售后操作
     */
    @GetRequest(value = "/afs/before-create")
    bjx <ApiResponse<AfterSaleDetail>> beforeCreate(@byf BeforeCreateRequest beforeCreateRequest);

    /**
     * 创建售后订单
     */
    @GetRequest(value = "/afs/create")
    bjx<ApiResponse<CreateApplyResponse>> createApply(@byf ApplyForRequest request);

    /**
     * 上传图片
     */
    @byq
    @GetRequest
    bjx<ApiResponse <UploadFileResponse>> uploadFile(@bzc String host, @byn(a = "Oss-Auth") String ossAuth, @byn(a = "App-Code") String appCode, @byv List<btd.b> files);

}
