/*
 * Performs the after-sale network calls through an AfterSaleApi service obtained from
 * NetManagerApi via ServiceLocator. Detail and apply requests go straight to
 * ObservableUtil.subscribe with the caller's callback. Image upload takes two steps: it first asks
 * for upload authorization, and on code 1 it builds a multipart form and posts it to the server
 * and headers that the authorization reply named. Both steps report back on the same caller
 * callback.
 */
package com.telbevik.malltoc;

import java.io.File;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 售后仓库
 */
public class AfterSaleRepositoryImpl implements AfterSaleRepository {

    private AfterSaleApi api;

    public AfterSaleRepositoryImpl() {
        // Resolved once at construction, so ServiceLocator must already provide NetManagerApi when
        // this object is built.
        api = ((NetManagerApi)ServiceLocator.get(NetManagerApi.class)).getService(AfterSaleApi.class);
    }
    private AfterSaleCallback callback;

    @Override
    public void setCallback(AfterSaleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void beforeCreate(String orderId, String orderItemId, final RequestCallback callback) {
        BeforeCreateRequest request = new BeforeCreateRequest();
        request.orderId = orderId;
        request.orderItemId = orderItemId;
        ObservableUtil.subscribe(api.beforeCreate(request), callback);
    }

    @Override
    public void createApply(ApplyForRequest request, final RequestCallback callback) {
        ObservableUtil.subscribe(api.createApply(request), callback);
    }

    @Override
    public void uploadImage(final File file, final RequestCallback<ApiResponse<UploadFileResponse>> callback) {
        // A null file returns without calling the callback, so the caller gets neither success nor
        // error.
        if (file == null) {
            return ;
        }

        RequestCallback <ApiResponse<ImgAuthResponse>> callback2 = new RequestCallback<ApiResponse<ImgAuthResponse>>() {
            @Override
            public void onSuccess(ApiResponse<ImgAuthResponse> response) {
                // The upload runs only when the auth code is 1. On any other code, or on an auth
                // error, the caller's callback gets the error.
                if (response.getRet() == 1) {
                    // The part is declared image/jpg whatever the file's real format is.
                    RequestBody fbody = RequestBody.create(MediaType.parse("image/jpg"), file);
                    // The object path joins the time in milliseconds and the file name with no
                    // separator, e.g. photo.jpg at time 123 becomes /afs/123photo.jpg.
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    // multipart form with the file and its remote object path
                    List<MultipartBody.Part> parts = builder.setType(MultipartBody.FORM)
                            .addFormDataPart("file", file.getName(), fbody)
                            .addFormDataPart("object", "/afs/" + System.currentTimeMillis() + file.getName())
                            .build()
                            .parts();
                    // The upload URL and the Oss-Auth and App-Code headers all come from the auth
                    // reply, and the upload result goes to the caller's callback unchanged.
                    ObservableUtil.subscribe(api.uploadFile(response.getData().imgServer, response.getData().ossAuth,
                            response.getData().appCode, parts), callback);
                } else {
                    // Any auth code other than 1 becomes an IllegalStateException that carries the
                    // code, e.g. "ret = 0".
                    callback.onError(new IllegalStateException("ret = " + response.getRet()));
                }
                // Logged for every auth reply, after either branch.
                AppLogger.logDebugAll("AfterSaleModel", "ret = " + response.getRet());
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        };

        // The auth request has an empty body, and nothing is sent until this subscription starts
        // the chain.
        ObservableUtil.subscribe(api.getImageAuth(new ImageAuthRequest()), callback2);
    }
}
