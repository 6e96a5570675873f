/*
 * Gson model of one invite-list response: banner image and its size, award total, invite counts
 * and a page of invite records. Image width and height arrive as strings. A field absent from the
 * JSON keeps its Java default, so the counts read 0 and the strings and the record list read null.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InviteListResult {

    @SerializedName("has_next")
    private boolean hasNext;

    public boolean isHasNext() {
        return hasNext;
    }

    @SerializedName("activity_id")
    private String activityId;

    public String getActivityId() {
        return activityId;
    }

    @SerializedName("activity_rules_url")
    private String activityRulesUrl;

    public String getActivityRulesUrl() {
        return activityRulesUrl;
    }

    @SerializedName("object_img")
    private String objectImg;

    public String getObjectImg() {
        return objectImg;
    }

    @SerializedName("img_width")
    private String imgWidth;

    public String getImgWidth() {
        return imgWidth;
    }

    public String getImgHeight() {
        return imgHeight;
    }

    @SerializedName("img_height")
    private String imgHeight;

    public String getUserAwardCount() {
        return userAwardCount;
    }

    @SerializedName("user_award_count")
    private String userAwardCount;

    public String getInviteUrl() {
        return inviteUrl;
    }

    @SerializedName("invite_url")
    private String inviteUrl;

    public int getInviteCount() {
        return inviteCount;
    }

    @SerializedName("invite_count")
    private int inviteCount;

    public int getInviteSuccessCount() {
        return inviteSuccessCount;
    }

    @SerializedName("invite_success_count")
    private int inviteSuccessCount;

    public List<InviteRecord> getTriggerInfoList() {
        return triggerInfoList;
    }

    @SerializedName("trigger_info_list")
    private List<InviteRecord> triggerInfoList;

    /**
     * One invited user's row; every field, including the time and the statuses, stays the raw
     * string from the JSON.
     */
    public static class InviteRecord {

        public String getPhone() {
            return phone;
        }

        @SerializedName("phone")
        private String phone;

        public String getOperateTime() {
            return operateTime;
        }

        @SerializedName("operate_time")
        private String operateTime;

        public String getSuccessStatus() {
            return successStatus;
        }

        @SerializedName("success_status")
        private String successStatus;

        public String getCompleteStatus() {
            return completeStatus;
        }

        @SerializedName("complete_status")
        private String completeStatus;

    }


}
