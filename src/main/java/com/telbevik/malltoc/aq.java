package com.telbevik.malltoc;

import android.content.Context;

/**
 * Every method is named a or b; overloads differ only by parameter types.
 */
public interface aq {
    void a(Context context, aj owner);

    void a(aj owner, boolean flag);

    void a(a callback);

    void a(boolean flag);

    boolean a(aj owner, al item);

    boolean a(aw child);

    boolean b();

    boolean b(aj owner, al item);

    interface a {
        void a(aj owner, boolean flag);

        boolean a(aj owner);
    }
}
