package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the corner badge on a home icon: its text and colours. Colours are kept as the raw
 * strings from the JSON (such as "#FF5555") and parsed where they are shown. A field is null when
 * its key is missing.
 */
public class BadgeInfo {

    @SerializedName("text")
    private String text;

    @SerializedName("textColor")
    private String textColor;

    @SerializedName("bgColor")
    private String bgColor;

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBgColor() {
        return bgColor;
    }
}
