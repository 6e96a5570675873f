/*
 * Home tab entry: it supplies normal and pressed icons, its label and the "/HOME" route, and a new
 * HomeFragment on each getFragment call.
 */
package com.telbevik.malltoc;

import androidx.fragment.app.Fragment;

public class HomeFragmentTab implements TabConfigProvider.TabItem {
    @Override
    public TabConfigProvider.TabInfo getTabInfo() {
        return new TabConfigProvider.TabInfo(R.mipmap.icon_tab_home_nor, R.mipmap.icon_tab_home_prs, "首页", "/HOME");
    }

    @Override
    public Fragment getFragment() {
        return new HomeFragment();
    }
}
