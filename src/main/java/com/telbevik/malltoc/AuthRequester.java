package com.telbevik.malltoc;

import io.reactivex.Observable;

/**
 * Each call subscribes at once and reports through the callback given.
 */
public class AuthRequester implements AuthApiHolder {

    /**
     * The Boolean-typed response is delivered to a callback typed with the raw ApiResponse.
     */
    void requestAuthCode(AuthCodeRequest request, Callback2<ApiResponse> callback2) {
        final Observable<ApiResponse<Boolean>> observable = authApi.getAuthCode(request);
        ObservableUtil.subscribe(observable, callback2);
    }

    void compositeLogin(CompositeLoginRequest request, Callback2<ApiResponse<LoginResult>> callback2) {
        final Observable<ApiResponse<LoginResult>> observable = authApi.compositeLogin(request);
        ObservableUtil.subscribe(observable, callback2);
    }

    void requestOpenId(WxCodeRequest request,
                       Callback2<ApiResponse<WechatOpenIdResult>> callback2) {
        final Observable<ApiResponse<WechatOpenIdResult>> observable = authApi.getOpenIdByWxCode(request);
        ObservableUtil.subscribe(observable, callback2);
    }
}
