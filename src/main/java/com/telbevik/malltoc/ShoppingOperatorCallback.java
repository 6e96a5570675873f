/*
 * Receives click and long-click events for a view at a list position.
 */
package com.telbevik.malltoc;

import android.view.View;

public interface ShoppingOperatorCallback {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
