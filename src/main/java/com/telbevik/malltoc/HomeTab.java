/*
 * Home tab entry that supplies the home icons and a placeholder label, and builds a new
 * MainStubFragment on every getFragment call.
 */
package com.telbevik.malltoc;

import androidx.fragment.app.Fragment;

public final class HomeTab implements TabConfigProvider.TabItem {
    @Override
    public TabConfigProvider.TabInfo getTabInfo() {
        // Fragment tag left to the constructor's default
        return new TabConfigProvider.TabInfo(R.mipmap.icon_tab_home_nor, R.mipmap.icon_tab_home_prs, "占位", null, 8, null);
    }

    @Override
    public Fragment getFragment() {
        return new MainStubFragment();
    }
}
