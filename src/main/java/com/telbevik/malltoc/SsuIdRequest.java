/*
 * Request body sending one ssuId under the JSON key ssu_id.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class SsuIdRequest {
    @SerializedName("ssu_id")
    private String ssuId;

    public SsuIdRequest(String ssuId) {
        this.ssuId = ssuId;
    }
}
