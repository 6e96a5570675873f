/*
 * Gson model for the personal center page: a banner, order badges under the "order" key, and item
 * entries under the "list" key. All values are read through getters only. Missing keys leave the
 * object fields null and the int fields 0.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonalCenter {
    @SerializedName("banner")
    private Banner2 banner;
    @SerializedName("order")
    private List<Badge> orders;
    @SerializedName("list")
    private List<ItemBean> items;

    public Banner2 getBanner() {
        return banner;
    }

    public List<Badge> getOrders() {
        return orders;
    }

    public List<ItemBean> getItems() {
        return items;
    }

    /**
     * Banner size, content, an int action code and a payload string. Absent width, height or
     * action decode as 0.
     */
    public static class Banner2 {

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getContent() {
            return content;
        }

        public int getAction() {
            return action;
        }

        public String getPayload() {
            return payload;
        }
        @SerializedName("width")
        private int width;
        @SerializedName("height")
        private int height;
        @SerializedName("content")
        private String content;
        @SerializedName("action")
        private int action;
        @SerializedName("payload")
        private String payload;
    }

    /**
     * One order entry's badge text, null when the key is absent.
     */
    public static class Badge {
        public String getBadge() {
            return badge;
        }
        @SerializedName("badge")
        private String badge;
    }
}
