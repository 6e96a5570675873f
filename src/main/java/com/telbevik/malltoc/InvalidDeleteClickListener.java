/*
 * Confirm-button handler for the non-effective entry's delete dialog: on any press it submits the
 * stored id and value to CartSyncQueue.submitModify.
 */
package com.telbevik.malltoc;

import android.content.DialogInterface;

final class InvalidDeleteClickListener implements DialogInterface.OnClickListener {
    final String id;
    final int position;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CartSyncQueue.Companion.getInstance().submitModify(this.id, this.position);
    }

    InvalidDeleteClickListener(String id, int position) {
        this.id = id;
        this.position = position;
    }
}
