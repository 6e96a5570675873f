/*
 * Body of the return-detail request; the id is sent as return_id.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class ReturnDetailRequest {
    @SerializedName("return_id")
    public String returnId;
    public ReturnDetailRequest(String returnId) {
        this.returnId = returnId;
    }
}
