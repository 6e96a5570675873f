/*
 * Stateless click handler that does nothing; the delete dialog attaches its single shared instance
 * to the cancel button.
 */
package com.telbevik.malltoc;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    public static final EmptyDialogClickListener INSTANCE = new EmptyDialogClickListener();

    EmptyDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
