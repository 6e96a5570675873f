/*
 * Thin gateway to the shared auth service. Each method turns a request object into an Observable
 * from authApi and hands it, with the caller's callback, to ObservableUtil.subscribe. Nothing is
 * kept between calls, and every method is package-private.
 */
package com.telbevik.malltoc;

import io.reactivex.Observable;

public class AuthRequester implements AuthApiHolder {

    /**
     * The callback is typed with raw ApiResponse, so the Boolean payload reaches it untyped.
     */
    void requestAuthCode(AuthCodeRequest request, RequestCallback<ApiResponse> callback2) {
        final Observable<ApiResponse<Boolean>> observable = authApi.getAuthCode(request);
        ObservableUtil.subscribe(observable, callback2);
    }

    void compositeLogin(CompositeLoginRequest request, RequestCallback<ApiResponse<LoginResult>> callback2) {
        final Observable<ApiResponse<LoginResult>> observable = authApi.compositeLogin(request);
        ObservableUtil.subscribe(observable, callback2);
    }

    void requestOpenId(WxCodeRequest request,
                       RequestCallback<ApiResponse<WechatOpenIdResult>> callback2) {
        final Observable<ApiResponse<WechatOpenIdResult>> observable = authApi.getOpenIdByWxCode(request);
        ObservableUtil.subscribe(observable, callback2);
    }
}
