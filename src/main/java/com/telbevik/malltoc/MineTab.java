/*
 * Mine tab entry: it supplies its normal and pressed icons, its label and the "/MINE" tag, and
 * builds a new MineFragment on each call.
 */
package com.telbevik.malltoc;

import androidx.fragment.app.Fragment;

public class MineTab implements TabConfigProvider.TabItem {
    @Override
    public TabConfigProvider.TabInfo getTabInfo() {
        return new TabConfigProvider.TabInfo(R.mipmap.icon_tab_mine_nor, R.mipmap.icon_tab_mine_prs, "我的", "/MINE");
    }

    @Override
    public Fragment getFragment() {
        return new MineFragment();
    }
}
