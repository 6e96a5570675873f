package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of fetchEvaluate for one order: the order's own rating row, one row per goods item and a
 * hint. Before the order is rated the tag lists hold every choice (the order's per star score, an
 * item's praise and bad groups); afterwards they hold only what was sent, first.
 */
public class DetailResponse {

    @SerializedName("order_info")
    private OrderEvaluate orderInfo;
    @SerializedName("ssu_list")
    private List<SsuEvaluate> ssuList;
    @SerializedName("hint")
    private String hint;

    public OrderEvaluate getOrderInfo() {
        return orderInfo;
    }

    public List<SsuEvaluate> getSsuList() {
        return ssuList;
    }

    public String getHint() {
        return hint;
    }

    /**
     * The order-level rating (delivery and service): tags grouped by star score, 10 for one star
     * up to 30 for five.
     */
    public static class OrderEvaluate {
        @SerializedName("tag_category_list")
        private List<TagCategory> tagCategoryList;

        public List<TagCategory> getTagCategoryList() {
            return tagCategoryList;
        }

        public static class TagCategory {
            @SerializedName("star_score")
            private int starScore;
            @SerializedName("tag_list")
            private List<OrderTag> tagList;

            public int getStarScore() {
                return starScore;
            }

            public List<OrderTag> getTagList() {
                return tagList;
            }

            public static class OrderTag {
                @SerializedName("tag_id")
                private int tagId;
                @SerializedName("tag_name")
                private String tagName;

                public int getTagId() {
                    return tagId;
                }

                public String getTagName() {
                    return tagName;
                }
            }
        }
    }

    /**
     * One goods item of the order, rated praise (30) or bad (10).
     */
    public static class SsuEvaluate {
        @SerializedName("order_item_id")
        private String orderItemId;
        @SerializedName("ssu_name")
        private String ssuName;
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("tag_group_list")
        private List<SsuTagGroup> tagGroupList;

        public String getOrderItemId() {
            return orderItemId;
        }

        public String getSsuName() {
            return ssuName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public List<SsuTagGroup> getTagGroupList() {
            return tagGroupList;
        }

        public static class SsuTagGroup {
            @SerializedName("star_score")
            private int starScore;
            @SerializedName("tag_list")
            private List<SsuTag> tagList;

            public int getStarScore() {
                return starScore;
            }

            public List<SsuTag> getTagList() {
                return tagList;
            }
        }

        public static class SsuTag {
            @SerializedName("tag_id")
            private int tagId;
            @SerializedName("tag_name")
            private String tagName;

            public int getTagId() {
                return tagId;
            }

            public String getTagName() {
                return tagName;
            }
        }
    }
}
