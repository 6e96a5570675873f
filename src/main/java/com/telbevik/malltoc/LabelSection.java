/*
 * Gson model for a label section: a code, a numeric type, a LayoutStyle and a list of LabelItem
 * entries. Each entry holds a badge, a source string, text with its colour, a tap action with its
 * payload, and tracking data. The section has setters for building or adjusting it after parsing,
 * while the items are read-only and filled by Gson.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LabelSection {

    @SerializedName("code")
    private String code;

    @SerializedName("type")
    private int type;

    @SerializedName("style")
    private LayoutStyle style;

    private List<LabelItem> labels;

    public void setCode(String code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setLabels(List<LabelItem> labels) {
        this.labels = labels;
    }

    public void setType(int type) {
        this.type = type;
    }

    public LayoutStyle getStyle() {
        return style;
    }

    public void setStyle(LayoutStyle style) {
        this.style = style;
    }

    public List<LabelItem> getLabels() {
        return labels;
    }

    //------------------------------------------------

    public static class LabelItem {

        @SerializedName("badge")
        private BadgeInfo badge;

        /**
         * The JSON key "src" fills iconSrc, which getSrc returns.
         */
        @SerializedName("src")
        private String iconSrc;

        @SerializedName("text")
        private String text;

        /**
         * Kept as the raw string from the JSON; this class does no colour parsing.
         */
        @SerializedName("textColor")
        private String textColor;

        @SerializedName("action")
        private int action;

        @SerializedName("payload")
        private String payload;

        @SerializedName("tickerInfo")
        private SpmData tickerInfo;

        public BadgeInfo getBadge() {
            return badge;
        }

        public String getSrc() {
            return iconSrc;
        }

        public String getText() {
            return text;
        }

        public String getTextColor() {
            return textColor;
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
