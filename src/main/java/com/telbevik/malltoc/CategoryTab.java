/*
 * Category tab entry: it supplies normal and pressed icons, its label and the "/CATEGORY" route,
 * and a new CategoryFragment on each getFragment call.
 */
package com.telbevik.malltoc;

import androidx.fragment.app.Fragment;

public class CategoryTab implements TabConfigProvider.TabItem {
    @Override
    public TabConfigProvider.TabInfo getTabInfo() {
        return new TabConfigProvider.TabInfo(R.mipmap.icon_tab_goods_nor, R.mipmap.icon_tab_goods_prs, "分类", "/CATEGORY");
    }

    @Override
    public Fragment getFragment() {
        return new CategoryFragment();
    }
}
