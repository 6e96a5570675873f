/*
 * Gson model for a popup: code, type, popup id, optional style and a list of entries, each with a
 * size, content, an action code and a payload.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PopupSection {

    /**
     * code, type and style have setters but no getters here, so buildPopup writes them and nothing
     * in this class reads them back.
     */
    @SerializedName("code")
    private String code;
    @SerializedName("type")
    private int type;
    @SerializedName("popup_id")
    private String popupId;
    @SerializedName("style")
    private LayoutStyle style;
    /**
     * Stays null when buildPopup finds no object entries.
     */
    private List<PopupItem> items;

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getPopupId() {
        return popupId;
    }

    public void setPopupId(String popupId) {
        this.popupId = popupId;
    }

    public void setStyle(LayoutStyle style) {
        this.style = style;
    }

    public List<PopupItem> getItems() {
        return items;
    }

    public void setItems(List<PopupItem> items) {
        this.items = items;
    }

    /**
     * Fields have getters only, so their values come from the JSON, and missing numbers stay 0.
     */
    public static class PopupItem {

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
    }
}
