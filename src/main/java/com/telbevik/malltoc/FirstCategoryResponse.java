/*
 * One first-level category, read from JSON keys id and name.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class FirstCategoryResponse {

    /**
     * Used as the goods request id and reported as class1_id in analytics.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * id 3 with name shoes gives ResponseFirstCategory{id=3, name='shoes'}.
     */
    @Override
    public String toString() {
        return "ResponseFirstCategory{" +
                "id=" + id +
                ", name='" + name + '\'' + '}';
    }
}
