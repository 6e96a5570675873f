/*
 * Dialog button listener that opens the system dialer with the stored phone number filled in.
 * TelUriHandler attaches it to the dial button of its confirmation dialog.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class DialClickListener implements DialogInterface.OnClickListener {
    final String phone;
    final Context context;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // ACTION_DIAL only prefills the number in the dialer, so the user still places the call.
        Uri uri = Uri.parse("tel:" + phone);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(uri);
        context.startActivity(intent);
    }

    DialClickListener(String phone, Context context) {
        super();
        this.phone = phone;
        this.context = context;
    }
}
