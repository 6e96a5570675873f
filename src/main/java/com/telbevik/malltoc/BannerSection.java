/*
 * Gson model for one banner section: a code, a numeric type, a LayoutStyle and a list of
 * BannerItem entries. Each item carries an image size, content, a tap action with its payload, and
 * tracking data. The section has setters so code can build or adjust it after parsing, while the
 * items expose only getters and are filled by Gson.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerSection {

    @SerializedName("code")
    private String code;

    @SerializedName("type")
    private int type;

    @SerializedName("style")
    private LayoutStyle style;

    private List<BannerItem> banners;

    public void setCode(String code) {
        this.code = code;
    }

    public int getType() {
        return type;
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

    public List<BannerItem> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerItem> banners) {
        this.banners = banners;
    }

    //-----------------------------------------------

    public static class BannerItem {

        @SerializedName("width")
        private int width;

        @SerializedName("height")
        private int height;

        @SerializedName("content")
        private String content;

        /**
         * Action and payload form the same kind of int and string pair that HomeFragment passes to
         * CmsRouter.navigate for popup items.
         */
        @SerializedName("action")
        private int action;

        @SerializedName("payload")
        private String payload;

        @SerializedName("tickerInfo")
        private SpmData tickerInfo;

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

        public SpmData getTickerInfo() {
            return tickerInfo;
        }
    }
}
