/*
 * Gson target for the cart response: top-level totals and flags, activity groups that each hold
 * goods items, and the goods under non_effective_goods_list kept in a separate list. The nested
 * classes mirror the JSON nesting: an ActivityGroup links to an ActivityLink, and goods items
 * carry ActivityTag lists. CartGroupTitleItem reads an ActivityGroup's type, desc, tag and link to
 * draw a group header. All fields are public and mutable with no defaults beyond Java's, so a key
 * missing from the JSON leaves null or zero.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class CartData {
    @SerializedName("activity_group")
    public List<ActivityGroup> activityGroup;
    @SerializedName("discount_amount_desc")
    public String discountAmountDesc;
    @SerializedName("freight_fee")
    public String freightFee;
    @SerializedName("group_num")
    public int groupNum;
    @SerializedName("message")
    public HashMap<String, String> message;
    @SerializedName("non_effective_goods_list")
    public List<NonEffectiveGoods> nonEffectiveGoodsList;
    @SerializedName("selected")
    public int selected;
    @SerializedName("success")
    public int success;
    @SerializedName("total_amount")
    public String totalAmount;

    public static class ActivityGroup {
        @SerializedName("activity_id")
        public String activityId;
        /**
         * CartGroupTitleItem shows a group's header only when this value is not 0 and desc is
         * non-empty.
         */
        @SerializedName("activity_type")
        public int activityType;
        @SerializedName("desc")
        public String desc;
        @SerializedName("goods_list")
        public List<GoodsItem> goodsList;
        /**
         * When this is non-null, the group header shows its value text, applies its color if that
         * parses, shows an arrow, and navigates with action and payload on tap.
         */
        @SerializedName("link")
        public ActivityLink link;
        @SerializedName("tag")
        public String tag;
    }

    public static class ActivityLink {
        @SerializedName("action")
        public int action;
        @SerializedName("color")
        public String color;
        @SerializedName("payload")
        public String payload;
        @SerializedName("value")
        public String value;
    }

    public static class ActivityTag {
        @SerializedName("activity_id")
        public String activityId;
        @SerializedName("desc")
        public String desc;
        @SerializedName("tag")
        public String tag;
    }

    public static class GoodsItem {
        @SerializedName("activity_list")
        public List<ActivityTag> activityList;
        @SerializedName("img_url")
        public String imgUrl;
        @SerializedName("name")
        public String name;
        @SerializedName("num")
        public int num;
        @SerializedName("origin_price")
        public String originPrice;
        @SerializedName("sale_price")
        public String salePrice;
        @SerializedName("selected")
        public int selected;
        @SerializedName("status_remind_info")
        public HashMap<String, String> statusRemindInfo;
        @SerializedName("unique_id")
        public String uniqueId;
    }

    public static class NonEffectiveGoods {
        @SerializedName("img_url")
        public String imgUrl;
        @SerializedName("name")
        public String name;
        @SerializedName("unique_id")
        public String uniqueId;
    }
}
