/*
 * Wraps the CartData.ActivityLink read from the link key of the go-use-link reply.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class LinkWrapper {
    @SerializedName("link")
    public CartData.ActivityLink link;

    public CartData.ActivityLink getLink() {
        return link;
    }
}
