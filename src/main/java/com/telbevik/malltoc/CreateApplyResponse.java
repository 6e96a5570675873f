/*
 * Result of creating an application; its id is passed to the view's onApplySuccess.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class CreateApplyResponse {

    @SerializedName("id")
    public String id;
}
