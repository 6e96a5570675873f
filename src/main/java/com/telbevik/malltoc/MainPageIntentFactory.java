/*
 * Route handler that always builds a plain intent for the main activity, using only the request's
 * context.
 */
package com.telbevik.malltoc;

import android.content.Intent;

import com.telbevik.malltoc.ui.main.MainActivity;

public class MainPageIntentFactory extends ActivityHandler {
    @Override
    protected Intent createIntent(RouteRequest2 request) {

        Intent intent = new Intent(request.getContext(), MainActivity.class);
        return intent;
    }
}
