/*
 * Result of a full category load, filled step by step by CategoryLoader.
 */
package com.telbevik.malltoc;

import java.util.List;

/**
 * 分类页面数据的统一实体
 */
public class CategoryData {
    // 一级分类
    private List<FirstCategoryItem> categories;
    // 二级分类
    private CategorySecondData secondData;

    /**
     * Set from the first-level reply before the goods request starts.
     */
    public List<FirstCategoryItem> getCategories() {
        return categories;
    }

    public void setCategories(List<FirstCategoryItem> categories) {
        this.categories = categories;
    }

    /**
     * Stays null when the goods request fails with code 2; categories are already set by then.
     */
    public CategorySecondData getSecondData() {
        return secondData;
    }

    public void setSecondData(CategorySecondData secondData) {
        this.secondData = secondData;
    }
}
