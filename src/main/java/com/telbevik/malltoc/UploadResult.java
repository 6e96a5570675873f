package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

/**
 * The log server's JSON answer to an upload: a code and a message. It is only logged.
 */
class UploadResult {
    @SerializedName("code")
    int code;
    @SerializedName("msg")
    String msg;

    @Override
    public String toString() {
        return "UploadResult{code=" + code + ", msg='" + msg + "'}";
    }
}
