/*
 * Gson model for a promotion activity: an id, a type, a time description and a list of stages.
 * Each stage holds a tag, a coudan string, a title made of colored text pieces, a description, and
 * its coupons and gifts. Coupons reuse TagText for their threshold text. Fields are read from the
 * named JSON keys and exposed through getters only. Any list whose key is absent from the JSON
 * stays null.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromotionInfo {

    @SerializedName("activity_id")
    private int activityId;
    @SerializedName("activity_type")
    private int activityType;
    @SerializedName("activity_time_desc")
    private String activityTimeDesc;
    @SerializedName("stage_list")
    private List<Stage> stageList;

    public int getActivityId() {
        return activityId;
    }

    public int getActivityType() {
        return activityType;
    }

    public String getActivityTimeDesc() {
        return activityTimeDesc;
    }

    public List<Stage> getStageList() {
        return stageList;
    }

    public static class Stage {
        @SerializedName("tag")
        private String tag;
        @SerializedName("coudan")
        private String coudan;
        /**
         * The title arrives as a list of pieces, so each piece can carry its own text and color
         * string.
         */
        @SerializedName("title")
        private List<TagText> title;
        @SerializedName("desc")
        private String desc;
        @SerializedName("coupon_list")
        private List<CouponItem> couponList;
        @SerializedName("gift_list")
        private List<GiftItem> giftList;

        public String getDesc() {
            return desc;
        }

        public String getCoudan() {
            return coudan;
        }

        public String getTag() {
            return tag;
        }

        public List<TagText> getTitle() {
            return title;
        }

        public List<CouponItem> getCouponList() {
            return couponList;
        }

        public List<GiftItem> getGiftList() {
            return giftList;
        }
    }

    /**
     * A text fragment paired with a color string, used both for stage titles and for coupon
     * threshold text.
     */
    public static class TagText {
        @SerializedName("text")
        private String text;
        @SerializedName("color")
        private String color;

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }
    }

    /**
     * Face value and threshold description are kept as the strings the server sends, not as parsed
     * numbers.
     */
    public static class CouponItem {
        @SerializedName("threshold_desc")
        private String thresholdDesc;
        @SerializedName("face_value")
        private String faceValue;

        /**
         * A structured version of the threshold with its own color, delivered beside the plain
         * thresholdDesc string.
         */
        @SerializedName("threshold_text")
        private TagText thresholdText;

        public String getThresholdDesc() {
            return thresholdDesc;
        }

        public String getFaceValue() {
            return faceValue;
        }

        public TagText getThresholdText() {
            return thresholdText;
        }
    }

    /**
     * One gift in a stage. status is an int while num is kept as a string, both exactly as
     * received.
     */
    public static class GiftItem {
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("img")
        private String img;
        @SerializedName("status")
        private int status;
        @SerializedName("num")
        private String num;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public int getStatus() {
            return status;
        }

        public String getNum() {
            return num;
        }
    }
}
