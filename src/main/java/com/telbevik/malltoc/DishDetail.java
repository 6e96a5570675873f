/*
 * Gson model for the dish detail returned by RecipeApi.getDishDetail. It holds the name, the
 * picture, two status ints, ingredient groups with their goods, and the cook steps, each read from
 * its snake_case JSON key. Fields are exposed through getters, apart from CookStep's two setters.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DishDetail {

    @SerializedName("delete_status")
    private int deleteStatus;
    @SerializedName("dish_name")
    private String dishName;
    @SerializedName("dish_pic")
    private String dishPic;
    @SerializedName("effect_status")
    private int effectStatus;

    @SerializedName("food_info")
    private List<FoodInfo> foodInfo;
    @SerializedName("cook_step")
    private List<CookStep> cookStep;

    public String getDishName() {
        return dishName;
    }

    public String getDishPic() {
        return dishPic;
    }

    public int getEffectStatus() {
        return effectStatus;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public List<FoodInfo> getFoodInfo() {
        return foodInfo;
    }

    public List<CookStep> getCookStep() {
        return cookStep;
    }

    public static class CookStep {
        @SerializedName("cook_pic")
        private String cookPic;
        @SerializedName("desc")
        private String desc;

        private String extra;
        private boolean expanded;

        public String getCookPic() {
            return cookPic;
        }

        public String getDesc() {
            return desc;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }
    }

    public static class FoodInfo {
        @SerializedName("food_name")
        private String foodName;

        /**
         * Goods offered for this ingredient, drawn as horizontal cards by RecipeIngredientsItem. A
         * null or empty list hides that row's goods list.
         */
        @SerializedName("goods_info")
        private List<GoodsItem> goodsInfo;

        public String getFoodName() {
            return foodName;
        }

        public List<GoodsItem> getGoodsInfo() {
            return goodsInfo;
        }
    }



}
