/*
 * Gson model of a dish list page: an isLastPage flag, which reads false when absent, and a
 * dishes_list array that may be null. Each Dish holds an id, a dish name, ingredient names and a
 * picture as strings, all null when their keys are missing.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DishListResponse {

    @SerializedName("isLastPage")
    private boolean lastPage;

    public boolean getLastPage() {
        return lastPage;
    }

    @SerializedName("dishes_list")
    private List<Dish> dishes;

    public List<Dish> getDishes() {
        return dishes;
    }

    public static class Dish {
        @SerializedName("dish_id")
        private String dishId;
        @SerializedName("food_names")
        private String foodNames;
        @SerializedName("dish_name")
        private String dishName;

        public String getDishId() {
            return dishId;
        }

        public String getFoodNames() {
            return foodNames;
        }

        public String getDishName() {
            return dishName;
        }

        public String getDishPic() {
            return dishPic;
        }

        @SerializedName("dish_pic")
        private String dishPic;
    }
}
