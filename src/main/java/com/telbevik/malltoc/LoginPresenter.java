/*
 * Drives the login screen. It validates input, sends auth-code, composite-login and WeChat open-id
 * requests through AuthRequester, and turns each reply into LoginView callbacks chosen by the
 * response status: 1 is success and 0 is a failure reported by the server. A successful login
 * stores the returned account fields, posts a login event on the LiveDataBus, binds the device and
 * switches selection to batch mode. Agreement texts are fetched separately and cached in CommonSp.
 * The two getters read them back, so they return whatever was stored last, possibly in an earlier
 * session.
 */
package com.telbevik.malltoc;

import com.telbevik.malltoc.push.DeviceBinder;
import android.text.TextUtils;

import com.telbevik.malltoc.prefs.CommonSp;

public class LoginPresenter {
    private AuthRequester authRequester;
    private MaterialRepository agreementRepo;
    private LoginView view;
    private CommonSp commonSp;
    private UserSession userSession;

    public LoginPresenter(LoginView view) {
        this.view = view;
        authRequester = new AuthRequester();
        agreementRepo = new MaterialRepository();
        commonSp = PrefsFactory.create(Mall2CApp.getInstance(), CommonSp.class);
        userSession = ServiceLocator.get(UserSession.class);
    }

    /**
     * No request is sent for an invalid number: the user gets a toast and the view gets
     * onPhoneInvalid. authType and voice go into the request unchanged.
     */
    public void sendAuthCode(String phone, final int authType, final int voice) {
        if (!UriPathUtils.isPhoneNumber(phone)) {
            ToastUtils.show(Mall2CApp.getInstance()," 请输入正确的手机号码");
            view.onPhoneInvalid();
            return;
        }
        if (authRequester != null) {

            AuthCodeRequest request = new AuthCodeRequest();
            request.setVoice(voice);
            request.setAuthType(authType);
            request.setPhone(phone);
            authRequester.requestAuthCode(request, new RequestCallback<ApiResponse>() {
                @Override
                public void onSuccess(ApiResponse response) {
                    // Status 1 passes the caller's voice flag back to the view. Status 0 goes to
                    // onLoginError, as do the network errors in onError. Other statuses produce no
                    // callback.
                    switch (response.getRet()) {
                        case 1:
                            view.onCodeSent(response,voice);
                            break;
                        case 0:
                            view.onLoginError(response.getError());
                            break;
                        default:
                            break;

                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.onLoginError(toError(e));
                }
            });
        }
    }

    public void loginWithPhone(String phone, String authCode, int appId, String wechatOpenId, String unionId, String wxAuthCode, final int loginType) {
        // The phone is checked only when it is non-empty, so a WeChat login with an empty or null
        // phone passes. A non-empty number that fails isPhoneNumber is rejected, as in
        // sendAuthCode.
        if (!TextUtils.isEmpty(phone) && !UriPathUtils.isPhoneNumber(phone)) {
            ToastUtils.show(Mall2CApp.getInstance()," 请输入正确的手机号码");
            view.onPhoneInvalid();
            return;
        }
        if (authRequester != null) {
            CompositeLoginRequest request = new CompositeLoginRequest();
            request.setPhone(phone);
            request.setCode(authCode);
            request.setLoginType(loginType);
            request.setAppId(appId);
            request.setWxCode(wxAuthCode);
            request.setOpenId(wechatOpenId);
            request.setUnionId(unionId);
            authRequester.compositeLogin(request, new RequestCallback<ApiResponse<LoginResult>>() {
                @Override
                public void onSuccess(ApiResponse<LoginResult> response) {
                    switch (response.getRet()) {
                        case 1:
                            // Account fields are saved only when data is present, but the success
                            // callback, login event, device binding and batch mode all run even
                            // when the data is null. The fields are written before the view is
                            // told.
                            LoginResult result = response.getData();
                            if (result!=null){
                                PrefsUtil.saveString("phone", result.getPhone());
                                PrefsUtil.saveString("tickets", result.getTickets());
                                PrefsUtil.saveString("unitId", result.getUnitId());
                                PrefsUtil.saveString("passportId", result.getPassportId());
                            }
                            view.onLoginSuccess(response);
                            postLoginEvent(true);
                            DeviceBinder.bind(Mall2CApp.getInstance());
                            SelectionState.setBatchMode(true);
                            break;
                        // Status 0 and request errors both go to onOpenIdError, not onLoginError;
                        // other statuses produce no callback.
                        case 0:
                            view.onOpenIdError(response.getError());
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.onOpenIdError(toError(e));
                }
            });
        }
    }

    /**
     * Public, so other callers can broadcast login state; loginWithPhone posts true.
     */
    public void postLoginEvent(boolean isLogin) {
        LiveDataBus.getInstance().post(new LoginEvent(isLogin));
    }

    /**
     * Exchanges a WeChat auth code for open and union ids; the code is sent without any check.
     */
    public void loginWithWechat(String wxAuthCode) {
        if (authRequester != null) {
            WxCodeRequest request = new WxCodeRequest();
            request.setWxCode(wxAuthCode);
            authRequester.requestOpenId(request, new RequestCallback<ApiResponse<WechatOpenIdResult>>() {

                @Override
                public void onSuccess(ApiResponse<WechatOpenIdResult> response) {
                    // Status 1 hands the response to onOpenIdLoaded. Status 0 is reported through
                    // onAgreementError, as are errors. Other statuses are dropped.
                    switch (response.getRet()){
                        case 1:
                            view.onOpenIdLoaded(response);
                            break;
                        case 0:
                            view.onAgreementError(response.getError());
                            break;
                        default:break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.onAgreementError(toError(e));
                }
            });
        }
    }

    /**
     * Requests the service config with an empty MaterialRequest and caches the two agreement
     * texts.
     */
    public void fetchAgreements() {
        if (agreementRepo != null) {
            MaterialRequest materialRequest = new MaterialRequest();
            agreementRepo.fetchConfig(materialRequest, new RequestCallback<ApiResponse<ServiceConfig>>() {

                @Override
                public void onSuccess(ApiResponse<ServiceConfig> response) {
                    // A null response or missing data leaves the texts cached earlier untouched.
                    if (response == null || response.getData() == null) {
                        return;
                    }
                    ServiceConfig account = response.getData();

                    if (account != null) {
                        String loginAgreement = account.getUserProtocol();
                        // Each text is stored only when it is non-empty, so an empty value from
                        // the server keeps the previous one.
                        if (!TextUtils.isEmpty(loginAgreement) && commonSp != null) {
                            commonSp.loginAgreement().set(loginAgreement);
                        }
                        String userPolicy = account.getUserPolicy();
                        if (!TextUtils.isEmpty(userPolicy) && commonSp != null) {
                            commonSp.userPolicy().set(userPolicy);
                        }
                    }
                }

                // Failures are ignored, and the getters keep returning the last cached values.
                @Override
                public void onError(Throwable e) {

                }
            });
        }
    }

    /**
     * Returns null only when commonSp is missing; otherwise it returns the cached text.
     */
    public String getLoginAgreement() {
        if (commonSp != null) {
            return commonSp.loginAgreement().get();
        }
        return null;
    }
    public String getUserPolicy() {
        if (commonSp != null) {
            return commonSp.userPolicy().get();
        }
        return null;
    }

    /**
     * A request that failed without a reply, as the error the view shows: its message is the
     * throwable's.
     */
    private static BaseResponse toError(Throwable e) {
        BaseResponse error = new BaseResponse();
        error.setMsg(e.getMessage());
        return error;
    }
}
