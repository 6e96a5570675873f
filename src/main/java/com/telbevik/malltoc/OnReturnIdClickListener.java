/*
 * Callback fired by ReturnListDelegate's detail button, carrying the row's non-empty return id.
 */
package com.telbevik.malltoc;

public interface OnReturnIdClickListener {
    void onReturnIdClick(String returnId);
}
