/*
 * Gson-filled reply with an int status and a message; it has no setters, and status reads 0 when
 * the key is absent.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

/**
 * 请求返回一个状态和msg消息
 */
public class TakeCouponResult {

    //状态
    @SerializedName("status")
    private int status;

    //消息
    @SerializedName("msg")
    private String msg;

    public TakeCouponResult() {
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

}
