/*
 * Second-level content for one first-level category, built by CategoryDataMapper from a goods
 * reply.
 */
package com.telbevik.malltoc;

import java.util.List;

/**
 * 分类子页面的数据实体
 */
public class CategorySecondData {
    // 分类页面上面数据
    private List<SecondTopCategoryItem> topCategories;
    // 分类页面下面数据
    private List<SecondCategoryItem> bottomCategories;

    /**
     * Feeds the horizontal top strip, which is replaced on every non-null bind.
     */
    public List<SecondTopCategoryItem> getTopCategories() {
        return topCategories;
    }

    public void setTopCategories(List<SecondTopCategoryItem> topCategories) {
        this.topCategories = topCategories;
    }

    /**
     * Feeds the bottom list; a null or empty list hides the bottom section.
     */
    public List<SecondCategoryItem> getBottomCategories() {
        return bottomCategories;
    }

    public void setBottomCategories(List<SecondCategoryItem> bottomCategories) {
        this.bottomCategories = bottomCategories;
    }
}
