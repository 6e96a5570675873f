/*
 * Declares an interface over AppCompat menu types. Its methods take a Context with a MenuBuilder,
 * a MenuBuilder with a MenuItemImpl, a SubMenuBuilder, booleans, or an object of the nested
 * interface a. That nested interface has two methods of its own that take a MenuBuilder.
 */
package com.telbevik.malltoc;

import android.content.Context;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;

public interface aq {
    void a(Context context, MenuBuilder owner);

    void a(MenuBuilder owner, boolean flag);

    void a(a callback);

    void a(boolean flag);

    boolean a(MenuBuilder owner, MenuItemImpl item);

    boolean a(SubMenuBuilder child);

    boolean b();

    boolean b(MenuBuilder owner, MenuItemImpl item);

    interface a {
        void a(MenuBuilder owner, boolean flag);

        boolean a(MenuBuilder owner);
    }
}
