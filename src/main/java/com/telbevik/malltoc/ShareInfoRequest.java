/*
 * Request body with a single path_type key; the no-arg constructor leaves pathType null.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class ShareInfoRequest {
    @SerializedName("path_type")
    private String pathType;

    public ShareInfoRequest() {
    }

    public ShareInfoRequest(String pathType) {
        this.pathType = pathType;
    }
}
