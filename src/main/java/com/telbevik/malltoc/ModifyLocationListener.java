/*
 * Dialog click handler used by the out-of-range dialog; on click it routes from the stored context
 * to the address-selection page, ignoring the button index.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.content.DialogInterface;

final class ModifyLocationListener implements DialogInterface.OnClickListener {
    final Context context;

    ModifyLocationListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Router.navigate(this.context, "mall2c:///addressSelect");
    }
}
