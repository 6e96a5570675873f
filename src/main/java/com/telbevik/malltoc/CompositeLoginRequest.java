/*
 * Body for auth/composite-login, one shape for both phone-code and WeChat logins; loginWithPhone
 * sets all seven fields from its arguments. Gson writes each field under its snake_case name, and
 * the int fields app_id and login_type are sent as 0 if never set.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class CompositeLoginRequest {
    @SerializedName("phone")
    private String phone;
    @SerializedName("code")
    private String code;
    @SerializedName("wx_code")
    private String wxCode;
    @SerializedName("app_id")
    private int appId;
    @SerializedName("login_type")
    private int loginType;
    @SerializedName("union_id")
    private String unionId;
    @SerializedName("open_id")
    private String openId;

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
