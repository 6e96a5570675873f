/*
 * Callbacks that LoginPresenter calls: code sent with its voice flag, login success, open ids
 * loaded, invalid phone, and three separate error channels.
 */
package com.telbevik.malltoc;

public interface LoginView {
    void onLoginSuccess(ApiResponse<LoginResult> response);

    void onCodeSent(ApiResponse response, int voice);

    void onLoginError(BaseResponse error);

    void onOpenIdLoaded(ApiResponse<WechatOpenIdResult> openIdResponse);

    void onOpenIdError(BaseResponse error);

    void onAgreementError(BaseResponse error);

    void onPhoneInvalid();
}
