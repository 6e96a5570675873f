/*
 * Body for auth/get-auth-code, built by sendAuthCode. Gson writes the fields as phone, type and
 * voice, and the int fields are sent as 0 when never set.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class AuthCodeRequest {
    @SerializedName("phone")
    private String phone;
    @SerializedName("type")
    private int authType;
    @SerializedName("voice")
    private int voice;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }
}
