/*
 * Gson model of the goods reply: an optional banner plus groups, each holding goods with an image,
 * price, name, brief and status. CategoryLoader's interceptor returns false when the group list is
 * missing or empty. CategoryDataMapper turns the reply into CategorySecondData.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryGoodsResponse {

    @SerializedName(value = "banner")
    private CategoryBanner banner;
    /**
     * Read from key list; it stays null when the key is absent, a case the loader's interceptor
     * checks.
     */
    @SerializedName(value = "list")
    private List<CategoryGroup> groups;
    // 内部使用
    private CategoryBanner secondBanner;

    public CategoryBanner getBanner() {
        return banner;
    }

    public List<CategoryGroup> getList() {
        return groups;
    }

    public CategoryBanner getSecondBanner() {
        return secondBanner;
    }

    public void setSecondBanner(CategoryBanner secondBanner) {
        this.secondBanner = secondBanner;
    }

    /**
     * One titled group of goods.
     */
    public static class CategoryGroup {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("list")
        private List<GoodsItem> goodsList;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<GoodsItem> getGoodsList() {
            return goodsList;
        }

        /**
         * One product. When its row is tapped, its id and status go to analytics and its id goes
         * to the detail route.
         */
        public static class GoodsItem {
            /**
             * Converted with String.valueOf for analytics and routing; 42 becomes "42".
             */
            @SerializedName("id")
            private int id;
            @SerializedName("img")
            private GoodsImage image;
            @SerializedName("price")
            private GoodsPrice price;
            @SerializedName("name")
            private String name;
            @SerializedName("brief")
            private String brief;
            /**
             * Sent as the status analytics parameter on tap; its values are not interpreted here.
             */
            @SerializedName("status")
            private int status;

            public int getId() {
                return id;
            }

            public GoodsImage getImage() {
                return image;
            }

            public GoodsPrice getPrice() {
                return price;
            }

            public String getName() {
                return name;
            }

            public String getBrief() {
                return brief;
            }

            public int getStatus() {
                return status;
            }

            /**
             * Only the image URL is mapped.
             */
            public static class GoodsImage {
                @SerializedName("url")
                private String url;

                public String getUrl() {
                    return url;
                }
            }

            /**
             * Both totals arrive as strings and stay unparsed.
             */
            public static class GoodsPrice {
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
        }
    }
}
