/*
 * Request body carrying an activity id and an action id, serialized by Gson under the keys
 * activity_id and action_id.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class ActivityActionRequest {
    @SerializedName("activity_id")
    private int activityId;
    @SerializedName("action_id")
    private int actionId;

    public ActivityActionRequest(int activityId, int actionId) {
        this.activityId = activityId;
        this.actionId = actionId;
    }


}
