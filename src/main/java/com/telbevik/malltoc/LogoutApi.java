/*
 * Retrofit description of the auth endpoints: four POST calls, each returning an RxJava Observable
 * of ApiResponse. Request objects are sent as bodies, and the open-id call always adds type=2 to
 * its query.
 */
package com.telbevik.malltoc;

import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.Observable;

public interface LogoutApi {
    @POST("auth/logout")
    Observable<ApiResponse<LocationInfo>> logout();

    @POST("auth/composite-login")
    Observable<ApiResponse<LoginResult>> compositeLogin(@Body CompositeLoginRequest request);

    @POST("auth/get-openid-by-wxcode?type=2")
    Observable<ApiResponse<WechatOpenIdResult>> getOpenIdByWxCode(@Body WxCodeRequest request);
    @POST("auth/get-auth-code")
    Observable<ApiResponse<Boolean>> getAuthCode(@Body AuthCodeRequest request);
}
