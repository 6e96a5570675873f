/*
 * Request body for RecipeApi.getDishDetail; the id is sent under the JSON key dish_id.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class DishDetailRequest {

    @SerializedName("dish_id")
    private String dishId;

    public void setDishId(String dishId) {
        this.dishId = dishId;
    }
}
