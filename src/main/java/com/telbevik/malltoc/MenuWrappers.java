package com.telbevik.malltoc;

import android.content.Context;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

/**
 * Static factories that wrap menu data in platform Menu, SubMenu and MenuItem types.
 */
public final class MenuWrappers {

    public static Menu createMenu(Context context,
                                  MenuData menuData) {
        return new MenuWrapper(context, menuData);
    }

    public static SubMenu createSubMenu(Context context,
                                        SubMenuData menuData) {
        return new SubMenuWrapper(context, menuData);
    }

    public static MenuItem createMenuItem(Context context,
                                          MenuItemData menuItemData) {
        // API 16 and above get MenuItemWrapperIcs. Older versions get BaseActionProvider.
        return (Build.VERSION.SDK_INT >= 16
                ? new MenuItemWrapperIcs(context, menuItemData)
                : new BaseActionProvider(context, menuItemData));
    }


}
