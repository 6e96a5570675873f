/*
 * Route handler that accepts every request. If the context is an Activity and a "phone" query
 * parameter is present, it shows a confirmation dialog whose second button dials through
 * DialClickListener. It reports 200 once the dialog is shown and 400 in every other case.
 */
package com.telbevik.malltoc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public final class TelUriHandler extends UriHandler {

    @Override
    protected void handle(RouteRequest2 mcUriRequest, SuccessCallback mcUriCallback) {
        Context ctx = mcUriRequest.getContext();
        // The dialog needs an Activity context; otherwise an error is logged and 400 is
        // reported.
        if (!(ctx instanceof Activity)) {
            AppLogger.logError("TelHandler context 不是activity！");
            mcUriCallback.onResult(400);
        } else {
            // getQueryParameter returns null when the key is absent. An empty value such as
            // "phone=" gives an empty string and still opens the dialog.
            String phone = mcUriRequest.getUri().getQueryParameter("phone");
            if (phone != null) {
                // The first button carries only text and no listener. The second attaches a
                // DialClickListener built from the same phone and context.
                DialogBuilder
                        .with(ctx)
                        .setTitle(TextStyles.createTitleStyle().setText("确认拨打电话号码"))
                        .setMessage(TextStyles.createSubtitleStyle().setText(String.valueOf(phone)))
                        .addButton(TextStyles.createDarkTextStyle().setText("取消"))
                        .addButton(TextStyles.createDarkTextStyle().setText("拨打").setOnClickListener(new DialClickListener(phone, ctx))).show();
                // 200 means only that the dialog was shown; it is reported before the user chooses
                // a button.
                mcUriCallback.onResult(200);
            } else {
                AppLogger.logError("TelHandler never here！没有号码");
                mcUriCallback.onResult(400);
            }

        }
    }

    @Override
    protected boolean canHandle(RouteRequest2 mcUriRequest) {
        return true;
    }
}
