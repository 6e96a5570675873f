/*
 * Wraps the single msg string that the order cancel endpoint returns.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class ErrorMessage {
    @SerializedName("msg")
    private String msg;

    public String getMsg() {
        return msg;
    }
}
