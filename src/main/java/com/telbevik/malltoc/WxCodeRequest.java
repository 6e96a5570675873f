/*
 * Body for the open-id exchange; Gson writes the WeChat auth code as wx_code.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class WxCodeRequest {
    @SerializedName("wx_code")
    private String wxCode;

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }
}
