/*
 * Holds the error details of an API reply: code, name and message; a missing JSON key leaves code
 * at 0 and the strings null.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("name")
    private String name;
    @SerializedName("msg")
    private String msg;

    public int getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
