/*
 * Turns category responses into the row lists the category screens display. buildGoodsList wraps
 * each first-level category in an item of view type 1 and marks which one is selected.
 * buildCategoryData flattens a goods response into one typed list: 1 for the banner, 2 for a group
 * title and 3 for goods. It also derives, from the title rows of that list, a second list of
 * headers. Each header's count is an index into the flat list, so the two lists share positions.
 */
package com.telbevik.malltoc;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryDataMapper {

    /**
     * @param data      原数据
     * @param currentId 选中的一级分类id
     * @return 一级分类数据
     */
    public static List<FirstCategoryItem> buildGoodsList(List<FirstCategoryResponse> data, String currentId) {
        List<FirstCategoryItem> list = new ArrayList<>();
        // Null or empty input yields an empty list, not null.
        if (data == null || data.size() < 1) {
            return list;
        }
        // With no requested id, the first category is selected. Otherwise every category whose id,
        // turned into a string, equals currentId is selected, so none or several may match. For
        // example, currentId "7" selects the item whose getId() is 7.
        if (TextUtils.isEmpty(currentId)) {
            for (int i = 0; i < data.size(); i++) {
                FirstCategoryItem categoryItem = new FirstCategoryItem();
                // A position of 1 is the view type for which CategoryFirstAdapter builds a holder.
                categoryItem.setPosition(1);
                if (i == 0) {
                    categoryItem.setSelected(true);
                } else {
                    categoryItem.setSelected(false);
                }
                categoryItem.setCategory(data.get(i));
                list.add(categoryItem);
            }
        } else {
            for (int i = 0; i < data.size(); i++) {
                FirstCategoryItem categoryItem = new FirstCategoryItem();
                categoryItem.setPosition(1);
                // A null category is kept in the list but is never selected.
                if (data.get(i) != null && String.valueOf(data.get(i).getId()).equals(currentId)) {
                    categoryItem.setSelected(true);
                } else {
                    categoryItem.setSelected(false);
                }
                categoryItem.setCategory(data.get(i));
                list.add(categoryItem);
            }
        }
        return list;
    }

    /**
     * @param data 原数据
     * @return 二级和三级分类数据
     */
    public static com.telbevik.malltoc.CategorySecondData buildCategoryData(CategoryGoodsResponse data) {
        List<SecondCategoryItem> allList = collectItems(data);
        com.telbevik.malltoc.CategorySecondData bean = null;
        // Returns null rather than an empty object when the response yields no rows.
        if (allList.size() > 0) {
            bean = new com.telbevik.malltoc.CategorySecondData();
            bean.setTopCategories(buildSecondLevel(allList));
            bean.setBottomCategories(allList);//第三级
        }
        return bean;
    }

    private static List<SecondTopCategoryItem> buildSecondLevel(List<SecondCategoryItem> allList) {
        List<SecondTopCategoryItem> dividers = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            SecondCategoryItem item = allList.get(i);
            // Only title rows (type 2) become headers, and the first header found starts selected.
            if (item.getType() == 2) {
                SecondTopCategoryItem item1 = new SecondTopCategoryItem();
                item1.setId(1);
                // Stores i, the title's index in allList. For example, a banner at 0, title A at
                // 1, its two goods at 2 and 3, then title B at 4 give headers with counts 1 and 4.
                item1.setCount(i);//将底部的矩阵位置，放到此处，该数值就是位置标识
                if (dividers.size() < 1) {
                    item1.setSelected(true);
                } else {
                    item1.setSelected(false);
                }
                // parentId carries the group id that collectItems stored in sortOrder.
                item1.setParentId(item.getSortOrder());
                item1.setName(item.getName());
                dividers.add(item1);
            }
        }
        return dividers;
    }

    /**
     * 合并
     */
    private static List<SecondCategoryItem> collectItems(CategoryGoodsResponse data) {
        List<SecondCategoryItem> allList = new ArrayList<>();
        // A banner row is added only when a banner is present and secondBanner ends up set.
        // Because allList is still empty at this point, that row always comes first.
        if (data.getBanner() != null) {
            data = normalizeTop(data);
            if (data.getSecondBanner() != null) {
                //banner图
                SecondCategoryItem bottomItem = new SecondCategoryItem();
                bottomItem.setType(1);
                bottomItem.setBanner(data.getSecondBanner());
                allList.add(bottomItem);
            }
        }

        if (data.getList() != null && data.getList().size() > 0) {
            for (int h = 0; h < data.getList().size(); h++) {
                CategoryGoodsResponse.CategoryGroup group = data.getList().get(h);

                //文字
                SecondCategoryItem categoryTitle = new SecondCategoryItem();
                categoryTitle.setType(2);
                categoryTitle.setName(group.getName());
                categoryTitle.setSortOrder(group.getId());
                allList.add(categoryTitle);
                // A group's title row is added even when the group has no goods.
                if (group.getGoodsList() != null && group.getGoodsList().size() > 0) {
                    //商品
                    for (int i = 0; i < group.getGoodsList().size(); i++) {
                        SecondCategoryItem bottomItem = new SecondCategoryItem();
                        bottomItem.setType(3);
                        bottomItem.setGoods(group.getGoodsList().get(i));
                        allList.add(bottomItem);
                    }
                }
            }
        }
        return allList;
    }

    private static CategoryGoodsResponse normalizeTop(CategoryGoodsResponse data) {
        CategoryBanner banner = data.getBanner();
        // normalizeTop changes the passed response in place and copies the banner only when its id
        // is positive.
        if (banner.getId() > 0) {
            data.setSecondBanner(banner);
        }
        return data;
    }
}
