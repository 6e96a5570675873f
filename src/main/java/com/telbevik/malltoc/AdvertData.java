package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

/**
 * The start-page advert: its image, and the action and payload that a tap opens on the home page.
 */
public class AdvertData {
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("action")
    private int action;
    @SerializedName("payload")
    private String payload;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getAction() {
        return action;
    }

    public String getPayload() {
        return payload;
    }
}
