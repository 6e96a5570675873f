package com.telbevik.malltoc;

/**
 * The openid path always sends a fixed type=2 query. The logout response is typed with
 * LocationInfo.
 */
public interface LogoutApi {
    @ApiPath("auth/logout")
    Observable<ApiResponse<LocationInfo>> logout();

    @ApiPath("auth/composite-login")
    Observable<ApiResponse<LoginResult>> compositeLogin(@Body CompositeLoginRequest request);

    @ApiPath("auth/get-openid-by-wxcode?type=2")
    Observable<ApiResponse<WechatOpenIdResult>> getOpenIdByWxCode(@Body WxCodeRequest request);
    @ApiPath("auth/get-auth-code")
    Observable<ApiResponse<Boolean>> getAuthCode(@Body AuthCodeRequest request);
}
