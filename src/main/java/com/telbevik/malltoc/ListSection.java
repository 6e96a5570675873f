/*
 * Gson model for a list section: an optional layout style and a list of entries, each with a size,
 * content, an action code, a payload and tracking data.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListSection {

    @SerializedName("style")
    private LayoutStyle style;
    private List<SectionItem> items;

    public LayoutStyle getStyle() {
        return style;
    }

    public void setStyle(LayoutStyle style) {
        this.style = style;
    }

    public List<SectionItem> getItems() {
        return items;
    }

    public void setItems(List<SectionItem> items) {
        this.items = items;
    }

    public static class SectionItem {

        /**
         * Numeric fields missing from the JSON stay 0 after Gson parsing.
         */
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

        /**
         * action, payload and tickerInfo have getters only, so only deserialization fills them.
         */
        @SerializedName("tickerInfo")
        private SpmData tickerInfo;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getAction() {
            return action;
        }

        public String getPayload() {
            return payload;
        }

        public SpmData getTickerInfo() {
            return tickerInfo;
        }
    }
}
