/*
 * Builds the tab list by looking up the tab items registered under fixed paths, in the order home,
 * category, cart, mine. A path with no registered item is skipped, so the list can hold fewer than
 * four tabs.
 */
package com.telbevik.malltoc;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TabProvider implements TabConfigProvider {
    public static final Companion Companion = new Companion(null);

    @Override
    public List<TabItem> getTabs() {
        List<TabItem> arrayList = new ArrayList<>();
        addTab(arrayList, "/HOME");
        addTab(arrayList, "/CATEGORY");
        addTab(arrayList, "/CART");
        addTab(arrayList, "/MINE");
        return arrayList;
    }

    private final void addTab(List<TabItem> list, String path) {
        // Each item that is found gets its path set as its fragment tag before it is added; for
        // example, the "/CART" item gets the tag "/CART".
        TabItem tabItem = (TabItem) ServiceLocator.getNamedService(TabItem.class, path);
        if (tabItem != null) {
            tabItem.getTabInfo().setFragmentTag(path);
            list.add(tabItem);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
