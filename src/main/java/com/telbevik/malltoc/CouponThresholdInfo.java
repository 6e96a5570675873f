/*
 * Gson model holding one threshold text, read from the threshold_text field.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class CouponThresholdInfo {

    @SerializedName("threshold_text")
    private String thresholdText;

    public String getThresholdText() {
        return thresholdText;
    }
}
