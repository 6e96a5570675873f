/*
 * Plain data holder for one activity as Gson reads it: id, name, type, a time description and two
 * status flags, with getters and setters that only read or write the fields. The activity_id,
 * activity_type and activity_time_desc JSON keys map to the camel-case fields through
 * SerializedName.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

/*
活动信息
 */
public class ActivityInfo {

    //活动id
    @SerializedName("activity_id")
    private int activityId;
    private String activityName;

    //活动类型
    @SerializedName("activity_type")
    private int activityType;

    /**
     * The two flags are stored separately, and the class itself keeps no rule linking active and
     * finished.
     */
    private boolean active;
    private boolean finished;

    //活动时间描述
    @SerializedName("activity_time_desc")
    private String activityTimeDesc;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getActivityTimeDesc() {
        return activityTimeDesc;
    }

    public void setActivityTimeDesc(String activityTimeDesc) {
        this.activityTimeDesc = activityTimeDesc;
    }
}
