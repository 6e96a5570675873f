/*
 * Gson model of a goods detail reply: each field maps one JSON key, and nested static classes
 * describe price, short title, description images, spec pairs, a dishes page, share text, a coupon
 * hint and promotion activities. Absent keys leave objects and lists null and the int status at 0,
 * so readers must check for null. Most fields are private with getters; activityList,
 * couponRecommend and classList are public as well.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsDetailResponse {

    @SerializedName("title")
    private String title; //商品名称
    /**
     * Prices arrive as strings, not numbers, so any comparison needs parsing by the caller.
     */
    @SerializedName("price")
    private PriceInfo price; // 商品价格

    @SerializedName("short_tips")
    private ShortTips shortTips; // 商品短标题

    @SerializedName("sku_image_desc")
    private SkuImageDesc skuImageDesc; // 商品描述

    /**
     * Stays 0 if the reply has no status key.
     */
    @SerializedName("status")
    private int status; // 商品状态

    @SerializedName("sku_pics")
    private List<String> skuPics; // 商品图片

    @SerializedName("service_support")
    private List<String> serviceSupport; // 服务保障

    /**
     * Each entry is one name and value pair of a specification.
     */
    @SerializedName("sku_level")
    private List<SkuLevel> skuLevels; // 规格列表

    // 推荐商品
    @SerializedName("recommend_list")
    private List<GoodsItem> recommendList;

    /**
     * Maps dishes_list, an object holding one page rather than a bare list.
     */
    @SerializedName("dishes_list")
    private DishesList dishesList;

    @SerializedName("share_info")
    private ShareInfo shareInfo;

    /**
     * Reuses the section item type from ListSection for a single banner.
     */
    @SerializedName("banner")
    private ListSection.SectionItem banner;

    //商品包含所有的促销活动
    @SerializedName("activity_list")
    public List<ActivityItem> activityList;

    @SerializedName("coupon_recommend")
    public CouponRecommend couponRecommend;

    @SerializedName("class_list")
    public PromotionForSsuParam classList;


    /**
     * Holds the original and promotional totals as raw strings from the server.
     */
    public static class PriceInfo{
        @SerializedName("total_original")
        private String totalOriginal; // 原价
        @SerializedName("total_promotion")
        private String totalPromotion; // 促销价

        public String getTotalOriginal() {
            return totalOriginal;
        }

        public String getTotalPromotion() {
            return totalPromotion;
        }
    }

    /**
     * Wraps the description image list, read from the JSON key image.
     */
    public static class SkuImageDesc{

        @SerializedName("image")
        private List<String> images; // 商品描述图片

        public List<String> getImages() {
            return images;
        }

    }


    /**
     * Holds one content string read from the short_tips object.
     */
    public static class ShortTips {
        @SerializedName("content")
        private String content; // 短标题

        public String getContent() {
            return content;
        }
    }

    public static class SkuLevel {
        @SerializedName("name")
        private String name; // 规格属性名
        @SerializedName("value")
        private String value; // 规格属性值

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Pages dishes: a list plus the is_last_page flag from the reply.
     */
    public static class DishesList {
        @SerializedName("is_last_page")
        private boolean isLastPage; // 是否最后一页
        @SerializedName("list")
        private List<DishItem> dishes; // 菜品列表

        public boolean isLastPage() {
            return isLastPage;
        }

        public List<DishItem> getDishes() {
            return dishes;
        }
    }

    /**
     * dishId is a primitive int and reads 0 when the key is missing.
     */
    public static class DishItem {
        @SerializedName("dish_id")
        private int dishId; // 菜品id

        @SerializedName("dish_name")
        private String dishName; // 菜品名称

        @SerializedName("dish_pic")
        private String dishPic;  // 菜品图片

        public int getDishId() {
            return dishId;
        }

        public String getDishName() {
            return dishName;
        }

        public String getDishPic() {
            return dishPic;
        }
    }

    /**
     * Share title and description as sent under share_info.
     */
    public static class ShareInfo{
        @SerializedName("title")
        private String title;   // 分享标题

        @SerializedName("description")
        private String description; // 分享文案

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

    }



    public PromotionForSsuParam getClassList() {
        return classList;
    }

    public CouponRecommend getCouponRecommend() {
        return couponRecommend;
    }

    public List<ActivityItem> getActivityList() {
        return activityList;
    }

    public ListSection.SectionItem getBanner() {
        return banner;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getTitle() {
        return title;
    }

    public PriceInfo getPrice() {
        return price;
    }

    public ShortTips getShortTips() {
        return shortTips;
    }

    public SkuImageDesc getSkuImageDesc() {
        return skuImageDesc;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the same list reference Gson filled, so callers share and can modify it.
     */
    public List<GoodsDetailResponse.SkuLevel> getSkuLevels() {
        return skuLevels;
    }

    public List<String> getSkuPics() {
        return skuPics;
    }

    public List<String> getServiceSupport() {
        return serviceSupport;
    }

    public List<GoodsItem> getRecommendList() {
        return recommendList;
    }

    public DishesList getDishesList() {
        return dishesList;
    }

    /**
     * isShow is an int flag returned unchanged by getShow; leastMoney is kept as a string.
     */
    public static class CouponRecommend {
        @SerializedName("is_show")
        private int isShow;

        @SerializedName("text")
        private String text;

        @SerializedName("least_money")
        private String leastMoney;

        public int getShow() {
            return isShow;
        }

        public String getText() {
            return text;
        }

        public String getLeastMoney() {
            return leastMoney;
        }

    }


    /**
     * One promotion activity with a type tag and an int id; items nests lists of TagText, an outer
     * list of inner groups, and either level may be null.
     */
    public static class ActivityItem {
        @SerializedName("type_tag")
        private String typeTag;
        @SerializedName("items")
        private List<List<PromotionInfo.TagText>> items;
        @SerializedName("id")
        private int id;

        public int getId() {
            return id;
        }

        public String getTypeTag() {
            return typeTag;
        }

        public List<List<PromotionInfo.TagText>> getItems() {
            return items;
        }
    }
}
