/*
 * Dialog click handler that routes the user to the address-selection page from the stored
 * activity, ignoring the dialog and the button index.
 */
package com.telbevik.malltoc;

import android.content.DialogInterface;
import androidx.fragment.app.FragmentActivity;

final class AddressSelectListener implements DialogInterface.OnClickListener {
    final FragmentActivity activity;

    AddressSelectListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Router.navigate(this.activity, "mall2c:///addressSelect");
    }
}
