/*
 * Callbacks for confirm, a checkbox change and a selected item position.
 */
package com.telbevik.malltoc;

public interface UpdateDialogCallback {
    void onConfirm();
    void onCheckedChanged(boolean isChecked);
    void onItemSelected(int position);
}
