/*
 * Submit response body; only its message field is read.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class EvaluateMessageResponse {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
