/*
 * Gson model for a goods section: a code, a numeric type, a LayoutStyle and a list of GoodsItem,
 * with a getter and setter for each.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsSection {

    @SerializedName("code")
    private String code;

    @SerializedName("type")
    private int type;

    @SerializedName("style")
    private LayoutStyle style;

    /**
     * The JSON key is "items", not "goods", so renaming the field keeps the mapping but changing
     * this annotation breaks parsing.
     */
    @SerializedName("items")
    private List<GoodsItem> goods;

    public String getCode() {
        return code;
    }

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

    public List<GoodsItem> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsItem> goods) {
        this.goods = goods;
    }
}
