/*
 * Carries the installed app's version code and name as a request body; Gson writes the fields
 * under the snake_case names of their annotations.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

/**
 * The installed version, sent to /upgrade/verify.
 */
public class UpdateRequest {
    @SerializedName("version_code")
    private final int versionCode;
    @SerializedName("version_name")
    private final String versionName;

    public UpdateRequest(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }
}
