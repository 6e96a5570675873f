package com.telbevik.malltoc;

import java.util.List;
import retrofit2.http.POST;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Url;
import retrofit2.http.Part;
import retrofit2.http.Multipart;
import okhttp3.MultipartBody;
import io.reactivex.Observable;

/**
 * 售后接口
 */
public interface AfterSaleApi {

    /**
     * 得到上传图片文件的权限
     */
    @POST(value = "/afs/get-image-auth")
    Observable <ApiResponse<ImgAuthResponse>> getImageAuth(@Body ImageAuthRequest request);

    /**
     * 售后操作
     */
    @POST(value = "/afs/before-create")
    Observable <ApiResponse<AfterSaleDetail>> beforeCreate(@Body BeforeCreateRequest beforeCreateRequest);

    /**
     * 创建售后订单
     */
    @POST(value = "/afs/create")
    Observable<ApiResponse<CreateApplyResponse>> createApply(@Body ApplyForRequest request);

    /**
     * 上传图片
     */
    @Multipart
    @POST
    Observable<ApiResponse <UploadFileResponse>> uploadFile(@Url String host, @Header(value = "Oss-Auth") String ossAuth, @Header(value = "App-Code") String appCode, @Part List<MultipartBody.Part> files);

}
