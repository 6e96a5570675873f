/*
 * Wraps a single spm string read from the spm key.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class SpmData {
    @SerializedName("spm")
    private String spm;

    public String getSpm() {
        return spm;
    }
}
