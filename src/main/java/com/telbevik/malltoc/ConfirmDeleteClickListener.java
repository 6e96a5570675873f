/*
 * Confirm-button handler for the cart row's delete dialog: on any press it submits the stored
 * goods id and value to CartSyncQueue.submitModify.
 */
package com.telbevik.malltoc;

import android.content.DialogInterface;

final class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
    final String id;
    final int position;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CartSyncQueue.Companion.getInstance().submitModify(this.id, this.position);
    }

    ConfirmDeleteClickListener(String id, int position) {
        this.id = id;
        this.position = position;
    }
}
