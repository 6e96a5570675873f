package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

/**
 * The advert picture at the top of a category's goods list. Only a banner with a positive id is
 * shown (CategoryDataMapper). A tap goes through CmsRouter.navigate with jumpType as the action
 * and jumpUrl as the payload.
 */
public class CategoryBanner {
    @SerializedName("id")
    private int id;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("jump_type")
    private int jumpType;
    @SerializedName("jump_url")
    private String jumpUrl;

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
