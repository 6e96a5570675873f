/*
 * Describes one product as Gson reads it: id, status, name and package rules, plus nested objects
 * for the image URL, the original and promoted totals, and two spm strings. The nested classes are
 * static, so they can be built without an outer instance. Any key missing from the JSON leaves its
 * field null, or 0 for status.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class GoodsItem {
    @SerializedName("id")
    private String goodsId;
    @SerializedName("status")
    private int status;
    @SerializedName("img")
    private ImageInfo image;
    @SerializedName("price")
    private PriceInfo price;
    @SerializedName("name")
    private String name;
    @SerializedName("package_rules")
    private String packageRules;
    @SerializedName("spm")
    private SpmInfo spm;

    public String getGoodsId() {
        return goodsId;
    }

    public int getStatus() {
        return status;
    }

    public ImageInfo getImage() {
        return image;
    }

    public PriceInfo getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getPackageRules() {
        return packageRules;
    }

    public SpmInfo getSpm() {
        return spm;
    }

    public static class ImageInfo {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class PriceInfo {
        @SerializedName("total_original")
        private String totalOriginal;
        @SerializedName("total_promotion")
        private String totalPromotion;

        public String getTotalOriginal() {
            return totalOriginal;
        }

        public String getTotalPromotion() {
            return totalPromotion;
        }
    }

    public static class SpmInfo {
        /**
         * goods and addcart hold the spm values taken from the JSON keys of the same names.
         */
        @SerializedName("goods")
        private String goods;
        @SerializedName("addcart")
        private String addcart;

        public String getGoods() {
            return goods;
        }

        public String getAddcart() {
            return addcart;
        }
    }
}
