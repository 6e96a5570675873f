package com.telbevik.malltoc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the activity of the intent that createIntent makes, with the request's address as its data
 * (unless it has its own) and the request's parameters as extras, for a result when the request
 * asks for one.
 */
public abstract class ActivityHandler extends UriHandler {

    protected abstract Intent createIntent(RouteRequest2 request);

    @Override
    protected boolean canHandle(RouteRequest2 request) {
        return true;
    }

    @Override
    protected void handle(RouteRequest2 request, SuccessCallback callback) {
        Context context = request.getContext();
        Intent intent = createIntent(request);
        intent.putExtras(request.getExtras()).addFlags(request.getFlags());
        if (intent.getData() == null) {
            intent.setData(request.getUri());
        }
        try {
            if (context instanceof Activity) {
                if (request.getRequestCode() >= 0) {
                    ((Activity) context).startActivityForResult(intent, request.getRequestCode());
                } else {
                    context.startActivity(intent);
                }
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            callback.onResult(200);
        } catch (ActivityNotFoundException e) {
            AppLogger.logError("no activity for " + request.getUrl());
            callback.onResult(404);
        }
    }
}
