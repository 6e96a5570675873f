/*
 * One row of the bottom goods list; its type decides what the row holds and what a tap does in
 * CategorySecondHolder.
 */
package com.telbevik.malltoc;

/**
 * 数据实体类
 */
public class SecondCategoryItem {

    /**
     * Read on tap for type 3 rows. If it is null, the tap does nothing; otherwise its id and
     * status go to analytics and the detail route.
     */
    private CategoryGoodsResponse.CategoryGroup.GoodsItem goods;
    /**
     * Shown as the floating title when the header container reports this row.
     */
    private String name;
    private int sortOrder;
    /**
     * 1 marks a banner row, whose tap logs the banner's jump URL; 3 marks a goods row.
     */
    private int type;
    /**
     * Read on tap for type 1 rows, which need it set.
     */
    private CategoryBanner banner;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CategoryBanner getBanner() {
        return banner;
    }

    public void setBanner(CategoryBanner banner) {
        this.banner = banner;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public CategoryGoodsResponse.CategoryGroup.GoodsItem getGoods() {
        return goods;
    }

    public void setGoods(CategoryGoodsResponse.CategoryGroup.GoodsItem goods) {
        this.goods = goods;
    }
}
