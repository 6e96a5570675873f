/*
 * Data of the wx-code exchange reply, filled by Gson from open_id and union_id; a field missing
 * from the reply stays null.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class WechatOpenIdResult {
    @SerializedName("open_id")
    private String openId;
    @SerializedName("union_id")
    private String unionId;

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }
}
